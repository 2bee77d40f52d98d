package cc.elrotia.app.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import cc.elrotia.app.repository.DownloadRecordRepository
import cc.elrotia.app.util.getFileFromRecord

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.first

/**
 * Fills in the missing file folder and file name of download records that need migration.
 */

@HiltWorker
class DbMigrationWorker @AssistedInject constructor(
        @Assisted private val appContext: Context,
        @Assisted private val params: WorkerParameters,
        private val repoDownloadRecord: DownloadRecordRepository
) : CoroutineWorker(appContext, params) {
    
    override suspend fun doWork(): Result {
        // Only the first emitted list is processed, so the worker does not keep
        // collecting the flow.
        repoDownloadRecord.allNeedMigrate.first().let {
            it.forEach { record ->
                if (record.fileFolder.isEmpty() || record.fileName.isEmpty()) {
                    val file = getFileFromRecord(appContext, record)
                    record.fileFolder = file.parent
                    record.fileName = file.name
                    repoDownloadRecord.update(record)
                }
            }
        }
        return Result.success()
    }
    
    companion object {
        const val NAME = "worker_db_migration"
    }
    
}
