/*
 * Loads every stored library record into the shared reference and sets libraryKey to zero on each
 * record.
 */
package cc.elrotia.app.exoplayer

import cc.elrotia.app.vo.LibraryMedia

import kotlin.jvm.internal.Ref

suspend fun MusicServices.loadOriginLibraryRecords(originLibraryRecordList: Ref.ObjectRef<List<LibraryMedia>>) {
    originLibraryRecordList.element = libraryMediaDao.getAll()
    originLibraryRecordList.element.forEach{ it.libraryKey = 0L }
}
