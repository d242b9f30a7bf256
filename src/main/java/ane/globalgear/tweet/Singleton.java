/*
 * Holds shared state for a background job: the AIR context, the last activity, and a flag that is
 * 1 after scheduling and 0 after cancelling. set_job replaces all pending jobs with a single
 * non-persisted job, id 1, that runs MyJobService after at least the given delay. cancel_job
 * clears every pending job.
 */
package ane.globalgear.tweet;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * ジョブ用シングルトン
 */
public class Singleton {
    public MyFREContext context;
    public Activity activity;
    public int job_flg = 0;
    private Singleton() {}

    public static Singleton getInstance() {
        return SingletonHolder.instance;//シングルトンインスタンス返す
    }

    public void cancel_job(Activity activity) {
        System.out.println("cancel_job");
        this.job_flg = 0; // jobが動いているかのフラグ
        JobScheduler jobScheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancelAll(); // 全てのジョブを終了。
    }

    public void set_job(Activity activity, int value) {
        this.activity = activity;
        JobScheduler jobScheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // This clears every job of the app, not just id 1, so only the new job is pending
        // afterwards.
        jobScheduler.cancelAll(); // 全てのジョブを終了。

        ComponentName jobService = new ComponentName(activity, MyJobService.class);
        jobScheduler.schedule(
                new JobInfo.Builder(1, jobService)
                        .setPersisted(false) // デバイス再起動後もスケジューリングするか
                        .setMinimumLatency(value) // 実行遅延
                        .build());

        System.out.println("set_job:" + value);
        // The flag is set only after schedule returns. If schedule throws, the flag keeps its old
        // value.
        this.job_flg = 1; // jobが動いているかのフラグ

    }


    // シングルトンインスタンス生成
    private static class SingletonHolder {
        /**
         * The instance is created once, when getInstance first loads this holder class.
         */
        private static final Singleton instance = new Singleton();
    }
}
