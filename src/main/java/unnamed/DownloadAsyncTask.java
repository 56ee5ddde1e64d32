/*
 * Performs one download-service operation off the main thread, chosen by the code given at
 * construction. Afterwards it reports the outcome to the service's listeners on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.List;

import mp3.zing.vn.dm.DownloadService;

/**
 * Runs a download service operation in the background. Operation codes:
 * 0 add task, 1 add tasks, 2 resume, 3 detach, 4 delete, 5 start.
 */
public final class DownloadAsyncTask extends AsyncTask<Object, Void, Object> {

    byte taskType;
    /**
     * Set by operation 5 in the background and read again in onPostExecute, which AsyncTask runs
     * after doInBackground, so the value is visible there.
     */
    SongDownloadTask currentTask;
    final DownloadService service;

    public DownloadAsyncTask(DownloadService downloadService, byte i) {
        service = downloadService;
        taskType = i;
    }

    @Override
    final protected Object doInBackground(Object... args) {
        switch (taskType) {
            case 5:
                currentTask = (SongDownloadTask)args[0];
                return DownloadService.getTaskMessage(service, currentTask);
            case 0:
                 service.addTask((SongDownloadTask)args[0]);
                break;
            case 2:
                return service.resumeTask(args[0].toString());
            case 3:
                return service.detachTask(args[0].toString());
            case 4:
                return service.deleteTask(args[0].toString());
            case 1:
                service.addTasks((List) args[0]);
                break;
            default:
                break;
        }
        // Operations 0 and 1, and any unknown code, yield null, which onPostExecute ignores for
        // them.
        return null;
    }

    @Override
    final protected void onPostExecute(Object result) {
        if (taskType == 5) {
            // For operation 5, a null message means the queue changed, and the text "status" means
            // only the task's status changed. Any other text is shown as a toast before the status
            // notification.
            if (result == null) {
                DownloadService.notifyQueueChanged(service);
            } else if (result.toString().equals("status")) {
                DownloadService.notifyStatusChanged(service, currentTask);
            } else {
                ToastUtil.showToast(result.toString());
                DownloadService.notifyStatusChanged(service, currentTask);
            }
        } else if (taskType == 3 || taskType == 2) {
            // Resume and detach notify only when the service handed back a task.
            if (result != null && (result instanceof SongDownloadTask)) {
                DownloadService.notifyStatusChanged(service, (SongDownloadTask) result);
            }
        } else if (taskType == 4) {
            // A delete counts only when the result is a Boolean whose text parses to true.
            if (result != null && result instanceof Boolean && Boolean.valueOf(result.toString())) {
                DownloadService.notifyQueueChanged(service);
            }
        }
    }
}
