package cc.elrotia.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Builds a {@link YtGetInfoWithDefaultFormatWorker} from the two arguments WorkManager passes; HiltWorkerFactory finds it under
 * the worker's class name.
 */
@AssistedFactory
public interface YtGetInfoWithDefaultFormatWorker_AssistedFactory extends WorkerAssistedFactory<YtGetInfoWithDefaultFormatWorker> {
}
