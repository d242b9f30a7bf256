/*
 * Runs when the job scheduled by the "job" function fires: it sets the shared Singleton's job_flg
 * back to 0 and, when a context is stored there, sends a "job_run" status event with an empty
 * level.
 */
package ane.globalgear.tweet;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * ジョブの実体。Singleton.set_jobでスケジュールされる
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        System.out.println("MyJobService.onStartJob");
        Singleton singleton = Singleton.getInstance();
        singleton.job_flg = 0; // jobが動いているかのフラグ
        // AIRに通知
        if (singleton.context != null) {
            singleton.context.dispatchStatusEventAsync("job_run", "");
        }
        // Returning false also means jobFinished never has to be called for this job.
        return false; // これ以上の処理はない
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks JobScheduler not to reschedule a job that is stopped early.
        return false;
    }
}
