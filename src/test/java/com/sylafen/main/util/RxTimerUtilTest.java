/*
 * Tests RxTimerUtil's static timer, interval and cancel on virtual time: a TestScheduler replaces
 * the computation scheduler, and advance() moves it and then drains the main looper. Teardown
 * cancels and restores RxJava, since cancel takes no argument and so acts on state shared by every
 * test.
 */
package com.sylafen.main.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RxTimerUtilTest {

    private final TestScheduler scheduler = new TestScheduler();
    private final List<Long> ticks = new ArrayList<>();

    @Before
    public void useTestScheduler() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void reset() {
        RxTimerUtil.cancel();
        RxJavaPlugins.reset();
    }

    private void advance(long milliseconds) {
        scheduler.advanceTimeBy(milliseconds, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timerFiresOnceWithZero() {
        // timer(500) emits once, the value 0, 500 ms after the call.
        RxTimerUtil.timer(500, ticks::add);

        advance(499);
        assertEquals(Collections.emptyList(), ticks);
        advance(1);
        advance(TimeUnit.MINUTES.toMillis(5));
        assertEquals(Collections.singletonList(0L), ticks);
    }

    @Test
    public void cancelStopsARunningInterval() {
        RxTimerUtil.interval(1, ticks::add);
        advance(0);
        // interval(1) emits 0 at once and then 1, 2 and so on, once per minute.
        advance(TimeUnit.MINUTES.toMillis(1));

        RxTimerUtil.cancel();
        advance(TimeUnit.MINUTES.toMillis(5));

        // Without cancel, the five minutes would have added 2 through 6.
        assertEquals(Arrays.asList(0L, 1L), ticks);
    }

    @Test
    public void aTimerEndingOrAnIntervalRestartingLeavesTheRunningIntervalToCancel() {
        List<Long> replaced = new ArrayList<>();
        RxTimerUtil.interval(1, replaced::add);
        RxTimerUtil.timer(500, ticks::add);
        RxTimerUtil.interval(1, ticks::add);
        advance(500);
        advance(TimeUnit.MINUTES.toMillis(1));

        RxTimerUtil.cancel();
        advance(TimeUnit.MINUTES.toMillis(5));

        assertEquals(Collections.emptyList(), replaced);
        // Nothing reached replaced, so a later start drops the first interval before its first
        // tick. The second interval's 0 at time 0 and the timer's 0 at 500 ms both arrive, then
        // the interval's 1; after the timer ends, cancel can still stop the interval.
        assertEquals(Arrays.asList(0L, 0L, 1L), ticks);
    }
}
