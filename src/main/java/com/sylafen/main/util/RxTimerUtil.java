/*
 * Holds static RxJava timers that deliver on the Android main thread: a one-shot millisecond timer
 * and a repeating minute interval, both reporting through IRxNext. Because the handles are static,
 * the whole process tracks at most one timer and one interval, and cancel ends both. GaoDeModule
 * drives its periodic location uploads with interval and cancel.
 */
package com.sylafen.main.util;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 高德定位定时器
 */

public class RxTimerUtil {

    /*Observer io.reactivex.Observer 观察者
      Observable io.reactivex.Observable 被观察者
      subscribe() 订阅
      在RxJava中，上游为被观察者Observable，下游为观察者Observer。
      被观察者和观察者通过订阅（subscribe）建立连接，订阅后，被观察者可以发送事件，发送完成后可以调用onComplete和onError方法来表示事件发送完毕。*/

    private static Disposable mDisposable;
    /**
     * Holds only the latest timer's handle. Another timer call overwrites it, so cancel reaches
     * just the newest timer.
     */
    private static Disposable mTimerDisposable;


    //毫秒定时器
    public static void timer(long milliseconds, final IRxNext next){
        // timer keeps its own handle, so it neither overwrites nor ends a running interval.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // A per-subscription copy, so completion disposes this timer's own
                    // subscription even after a newer timer has replaced the static handle.
                    private Disposable timerDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mTimerDisposable = timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next!= null){
                            // Observable.timer emits a single 0L, so number is always 0 here.
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        timerDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        timerDisposable.dispose();
                    }
                });
    }





    //分钟定时器
    public static void interval(long minutes, final IRxNext next){
        // With an initial delay of 0, the first tick fires at once. interval(1, ...) then ticks at
        // 0, 1 and 2 minutes with counts 0, 1 and 2.
        Observable.interval(0, minutes, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A restarted interval replaces the earlier one, which would otherwise run on with no handle.
                        if (mDisposable!=null) mDisposable.dispose();
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next!= null){
                            next.doNext(number);
                        }
                    }

                    // An error ends the stream silently. The handle stays set until cancel or the
                    // next interval.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //取消定时器
    public static void cancel(){
        // Disposing an already disposed timer does nothing, so repeated cancel calls are harmless.
        if (mTimerDisposable!=null) mTimerDisposable.dispose();
        // The isDisposed check means the log line appears once per running interval, not on every
        // cancel.
        if (mDisposable!=null && !mDisposable.isDisposed()){
            mDisposable.dispose();
            LogUtils.e("http_log","===取消定时器====");
        }
    }

    //定时完成
    public interface IRxNext{
        /**
         * Receives the emitted count on the main thread.
         */
        void doNext(long number);
    }


}
