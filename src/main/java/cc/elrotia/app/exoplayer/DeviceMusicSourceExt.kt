/*
 * Finds the entries of a new library scan that an earlier scan lacked, keeping the new scan's
 * order.
 */
package cc.elrotia.app.exoplayer

import cc.elrotia.app.vo.LibraryMedia

/**
 * The songs of current that origin does not hold. LibraryMedia compares by title and file path,
 * so a known file counts as new only after it is renamed or moved.
 */
fun DeviceMusicSource.extractMediaDiffList(
    origin: List<LibraryMedia>,
    current: List<LibraryMedia>
): List<LibraryMedia> {
    // A hash set gives constant-time lookups, and repeated entries in current are each kept unless
    // origin holds them.
    val known = origin.toHashSet()
    return current.filter { it !in known }
}
