/*
 * Unit tests of how OverlayActionTasks turns an action group into a Runnable. They cover a
 * parallel group of one, loop counts for sequences and parallel groups, a member cancelling, and
 * an interrupted sleep. A single Target object is both the sender and the action target. It counts
 * each action it receives and finishes or cancels it through the execution delegate.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayView;
import hk.gov.zalsavia.HKLandslides.foliomodel.BaseOverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayActionGroup;
import hk.gov.zalsavia.HKLandslides.foliomodel.SleepOverlayAction;
import hk.gov.zalsavia.HKLandslides.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayActionTasksTest {
    /** A sender without article that is its own target: it counts the actions it runs, and cancels them if asked. */
    static class Target implements IOverlayView, IOverlayActionTarget {
        /**
         * Changed only inside the synchronized executeAction, because parallel members may call it
         * from several threads.
         */
        int _actions;
        boolean _cancel;

        @Override public synchronized void executeAction(OverlayAction action, ExecutionDelegate delegate, OnEventOverlayBinding.Type event) {
            _actions++;
            if (_cancel) {
                delegate.cancel();
            } else {
                delegate.done();
            }
        }

        @Override public Article getArticle() { return null; }
        @Override public Overlay getData() { return null; }
        @Override public View getView() { return null; }
        @Override public IContentLifecycle getLifecycleDelegate() { return null; }
    }

    private static Runnable task(Target target, OverlayActionGroup.Type type, int loopCount, BaseOverlayAction... actions) {
        OverlayActionGroup group = new OverlayActionGroup();
        group.type = type;
        group.loopCount = loopCount;
        for (BaseOverlayAction action : actions) {
            group.actions.add(action);
        }
        // Every task is built for a CLICK event on overlay id "id"; the group's type, loop count
        // and member actions come from the caller.
        return OverlayActionTasks.createTaskForAction(group, target, "id", OnEventOverlayBinding.Type.CLICK, null);
    }

    @Test
    public void aParallelGroupOfOneRunsItsMemberInPlaceOnlyForOnePass() {
        Target target = new Target();
        Runnable task = task(target, OverlayActionGroup.Type.PARALLEL, 1, new OverlayAction());
        // A one-member parallel group making one pass is not wrapped in ParallelActionTask.
        assertFalse(task instanceof OverlayActionTasks.ParallelActionTask);
        task.run();
        assertEquals(1, target._actions);
        task(target, OverlayActionGroup.Type.PARALLEL, 2, new OverlayAction()).run();
        // Two passes of a one-member parallel group run the action twice, taking the total from 1
        // to 3.
        assertEquals(3, target._actions);
    }

    @Test
    public void aParallelGroupLoopingForeverWaitsForEachPassAndEndsWhenAMemberCancels() throws Exception {
        Target target = new Target();
        target._cancel = true;
        // Loop count -1 repeats forever, but each member cancels. The group must therefore stop
        // after its first pass, and its two members give two actions.
        Thread thread = new Thread(task(target, OverlayActionGroup.Type.PARALLEL, -1, new OverlayAction(), new OverlayAction()));
        thread.start();
        thread.join(5000);
        // The join waits at most 5 s, and a thread still alive would mean the loop never ended.
        assertFalse(thread.isAlive());
        assertEquals(2, target._actions);
    }

    @Test
    public void sequencesRunTheirLoopCountOfPasses() {
        Target target = new Target();
        task(target, OverlayActionGroup.Type.SEQUENCE, 0, new OverlayAction()).run();
        // A loop count of 0 makes no pass, so the action never runs.
        assertEquals(0, target._actions);
        task(target, OverlayActionGroup.Type.SEQUENCE, 2, new OverlayAction(), new OverlayAction()).run();
        // Two passes of two actions each give 4.
        assertEquals(4, target._actions);
    }

    @Test
    public void anInterruptedSleepEndsTheSequence() throws Exception {
        Target target = new Target();
        SleepOverlayAction sleep = new SleepOverlayAction();
        sleep.timeInMs = 60000;
        Thread thread = new Thread(task(target, OverlayActionGroup.Type.SEQUENCE, -1, new OverlayAction(), sleep, new OverlayAction()));
        thread.start();
        Thread.sleep(100);
        thread.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive());
        // The 60 s sleep is interrupted after about 100 ms and the sequence ends there, so only
        // the first action ran despite the endless loop count.
        assertEquals(1, target._actions);
    }
}
