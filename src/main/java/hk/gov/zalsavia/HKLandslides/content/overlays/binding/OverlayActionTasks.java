package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;
import hk.gov.zalsavia.HKLandslides.analytics.UrlDestination;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayView;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.BaseOverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.OpenLinkAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayActionGroup;
import hk.gov.zalsavia.HKLandslides.foliomodel.SleepOverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.folioview.controller.NavigationController;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler;
import hk.gov.zalsavia.HKLandslides.utils.FileUtils;
import hk.gov.zalsavia.HKLandslides.utils.UriUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * This class will create the Runnables that would run the action at runtime
 */
public class OverlayActionTasks {
  /**
   * Builds the runnable for one action. forGroupAction is true for group members, so their simple
   * actions block until done. Returns null for an unsupported action or group type, and callers
   * must cope with that.
   */
  private static Runnable internalCreateTaskForAction(final BaseOverlayAction action, final IOverlayView sender,
      final String overlayId, final OnEventOverlayBinding.Type event, final OverlayBindingActionService bindingService, boolean forGroupAction) {
    Runnable result = null;
    if (action instanceof OverlayActionGroup) {
      OverlayActionGroup group = (OverlayActionGroup)action;
      if (group.type == OverlayActionGroup.Type.PARALLEL) {
        // A parallel group of one pass with exactly one member is unwrapped into that member's own
        // task. It keeps the caller's forGroupAction, so at top level it stays non-blocking.
        if (group.actions != null && group.actions.size() == 1 && group.loopCount == 1) {
          return internalCreateTaskForAction(group.actions.get(0), sender, overlayId, event, bindingService, forGroupAction);
        } else {
          result = new ParallelActionTask(group, sender, overlayId, event, bindingService);
        }
      } else if (group.type == OverlayActionGroup.Type.SEQUENCE) {
        result = new SequenceActionTask(group, sender, overlayId, event, bindingService);
      }
    } else if (action instanceof SleepOverlayAction) {
      SleepOverlayAction sleepAction = (SleepOverlayAction)action;
      // A loopCount of zero or less counts as one pass, and the whole wait becomes one sleep. For
      // example, 500 ms with loopCount 3 sleeps 1500 ms.
      final int loopCount = (sleepAction.loopCount > 0) ? sleepAction.loopCount : 1;
      result = new SleepActionTask(sleepAction.timeInMs * loopCount);
    } else if (action instanceof OpenLinkAction) {
      result = new OpenLinkActionTask((OpenLinkAction)action, overlayId);
    } else if (action instanceof OverlayAction) {
      // This is a simple action. It might have a target to delegate execution to
      // or it can be executed here on the sender
      result = new SimpleActionTask((OverlayAction)action, sender, event, bindingService, forGroupAction);
    }
    if (result == null)
      DpsLog.d(DpsLogCategory.OVERLAYS, "Asked to create unsupported action %s", action != null ? action.getClass().getName() : "null");
    return result;
  }

  /**
   * Entry point for a top-level binding. It may return null.
   */
  public static Runnable createTaskForAction(final BaseOverlayAction action, final IOverlayView sender,
      final String overlayId, final OnEventOverlayBinding.Type event, final OverlayBindingActionService bindingService) {
    return OverlayActionTasks.internalCreateTaskForAction(action, sender, overlayId, event, bindingService, false);
  }
  
  /**
   * Hands every member to the background executor on each pass and waits for them all, with the
   * same loopCount rules as a sequence. A member's CancellationException ends the remaining passes.
   */
  public static class ParallelActionTask implements Runnable {
    @Inject BackgroundExecutor _backgroundExecutor;
    
    private final List<Runnable> _tasks = new ArrayList<Runnable>();
    private final OverlayActionGroup _group;
    
    ParallelActionTask(final OverlayActionGroup group, final IOverlayView sender, final String overlayId, 
        final OnEventOverlayBinding.Type event, final OverlayBindingActionService bindingService) {
      // Injection must come first so _backgroundExecutor is set before any run.
      MainApplication.getApplication().getApplicationGraph().inject(this);
      
      _group = group;
      for (BaseOverlayAction action : _group.actions) {
        final Runnable task = internalCreateTaskForAction(action, sender, overlayId, event, bindingService, true);
        // Unsupported members are dropped, so a group made only of unsupported actions does
        // nothing except log.
        if (task != null)
          _tasks.add(task);
      }
    }
    
    @Override
    public void run() {
      if (!_tasks.isEmpty()) {
        try {
          // Check if it's an infinite loop request and just go with it
          if (_group.loopCount < 0) {
            while(true) { // break on the CancellationException thrown on the next method call
              runActions();
            }
          }
          
          // The group is restricted to be repeated only a finite number of times
          for (int i = _group.loopCount; i > 0; i--) {
            runActions();
          }
          
        } catch (CancellationException ignored) { }
      }
      DpsLog.d(DpsLogCategory.OVERLAYS, "Finished with parallel action %s", _group.toString());
    }
    
    private void runActions() throws CancellationException {
      final CountDownLatch passDone = new CountDownLatch(_tasks.size());
      final AtomicBoolean canceled = new AtomicBoolean(false);
      for (final Runnable task : _tasks) {
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
              try {
                task.run();
              } catch (CancellationException e) {
                canceled.set(true);
              } finally {
                passDone.countDown();
              }
            }
          });
      }
      try {
        passDone.await();
      } catch (InterruptedException e) {
        throw new CancellationException();
      }
      if (canceled.get()) throw new CancellationException();
    }
  }
  
  /**
   * Runs members one after another on the calling thread. Each simple member blocks until its
   * target reports done or cancel, and only then does the next one start. A CancellationException
   * from any member ends all remaining passes. A loopCount below zero repeats forever, zero runs
   * nothing, and N runs N passes.
   */
  private static class SequenceActionTask implements Runnable {
    private final List<Runnable> _tasks = new ArrayList<Runnable>();
    private final OverlayActionGroup _group;
    
    SequenceActionTask(final OverlayActionGroup group, final IOverlayView sender, final String overlayId, 
        final OnEventOverlayBinding.Type event, final OverlayBindingActionService bindingService) {
      _group = group;
      for (BaseOverlayAction action : _group.actions) {
        final Runnable task = internalCreateTaskForAction(action, sender, overlayId, event, bindingService, true);
        if (task != null)
          _tasks.add(task);
      }
    }
    
    @Override
    public void run() {
      if (!_tasks.isEmpty()) {
        try {
          // Check if it's an infinite loop request and just go with it
          if (_group.loopCount < 0) {
            while(true) { // break on the CancellationException thrown on the next method call
              runActions();
            }
          }
          
          // The group is restricted to be repeated only a finite number of times
          for (int i = _group.loopCount; i > 0; i--) {
            runActions();
          }
          
        } catch (CancellationException ignored) { }
      }
      DpsLog.d(DpsLogCategory.OVERLAYS, "Finished with sequence action %s", _group.toString());
    }
    
    private void runActions() throws CancellationException {
      for (Runnable task : _tasks) {
        task.run();
      }
    }
  }
  
  public static class OpenLinkActionTask implements Runnable {
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject FileUtils _fileUtils;
    @Inject FolioViewModel _folioViewModel;
    @Inject NavigationController _navigationController;
    @Inject ThreadUtils _threadUtils;
    @Inject TrackerService _trackerService;
    
    private final String _overlayId;
    private final Uri _uri;
    private final boolean _openInApp;
    private final boolean _requestConfirmation;
    
    OpenLinkActionTask(OpenLinkAction action, String overlayId) {
      // Injection must happen before the uri rewrite below, which uses _fileUtils and
      // _folioViewModel.
      MainApplication.getApplication().getApplicationGraph().inject(this);
      
      if ((action.uri != null) && (action.uri.getScheme() == null)) {
        File htmlResourcesDir = _fileUtils.appendPathToFile(_folioViewModel.getCurrentFolio().getRoot(), "HTMLResources");
        _uri = Uri.parse(action.uri.getPath().replaceFirst("HTMLResources", "file://" + htmlResourcesDir.getAbsolutePath()));
      } else {
        _uri = action.uri;
      }
      
      _openInApp = action.openInApp;
      _requestConfirmation = action.requestConfirmation;
      _overlayId = overlayId;
    }
    
    @Override
    public void run() {
      // All of this runs on the UI thread because it may show a dialog and navigate.
      _threadUtils.runOnUiThread(new Runnable() {
        
        @Override
        public void run() {
          final String scheme = _uri.getScheme();
          if (scheme == null) {
            DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot activate link because uri scheme is null.");
          } else if (scheme.equalsIgnoreCase("navto")) {
            _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
            _navigationController.handleNavToUri(_uri);
          } else if (scheme.equalsIgnoreCase("goto")) {
            _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
            _navigationController.handleGoToUri(_uri);
          } else {
            // The start is tracked before any confirmation, so a link the user then cancels is
            // still counted.
            _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, OverlayType.HYPERLINK);
            
            // Track the click on the URL
            if (UriUtils.isHttpUri(_uri)) {
              _trackerService.trackURLClicks(_uri.toString(), _openInApp ? UrlDestination.IN_APP_BROWSER : UrlDestination.IN_DEVICE_BROWSER, _overlayId, OverlayType.HYPERLINK);
            }
            
            // Confirmation is asked only for links opened outside the app. Without a current
            // activity, the link is not opened at all.
            if ((!_openInApp) && _requestConfirmation) {
              final Activity currentActivity = MainApplication.getCurrentActivity();
              if (currentActivity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);

                builder.setTitle(R.string.external_url_dialog_title)
                  .setMessage(R.string.external_url_dialog_message)
                    .setPositiveButton(R.string.external_url_dialog_ok_text, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        openUri();
                      }
                      
                    }).setNegativeButton(R.string.external_url_dialog_cancel_text, null);
                // Create the AlertDialog object and show it
                builder.create().show();
              } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show external link dialog because the currentActivity is null");
              }
            } else {
              openUri();
            }
          }
        }
      });
    }
    
    /**
     * Shared by the direct path and the dialog's positive button.
     */
    private void openUri() {
      _navigationController.handleUri(_uri, _openInApp);
    }
  }
  
  private static class SleepActionTask implements Runnable {
    private int _timeInMs;
    
    SleepActionTask(final int timeInMs) {
      _timeInMs = timeInMs;
    }
    
    @Override
    public void run() {
      // An interrupt becomes a CancellationException, so an enclosing sequence stops its remaining
      // members and passes.
      try {
        Thread.sleep(_timeInMs);
      } catch (InterruptedException e) {
        throw new CancellationException();
      }
    }
  }

  /**
   * The target must call done or cancel, or a blocking wait never ends.
   */
  private interface ActionTaskDelegate extends IOverlayActionTarget.ExecutionDelegate {
    /**
     * This call will block until the execution of the action task is completed
     * in case a blocking action should be executed
     */
    void await();
    /**
     * This call is used to check if the execution was canceled. This will only
     * make sense when the delegate chooses to block the execution.
     */
    boolean isCanceled();
  }
  
  /**
   * This is a delegate that doesn't implement any blocking actions, so the
   * execution of an action group continues without waiting for the action.
   */
  private static final class NonBlockingDelegate implements ActionTaskDelegate {
    @Override
    public void await() { }
    
    @Override
    public boolean isCanceled() { return false; }

    @Override
    public void done() { }

    @Override
    public void cancel() { }

  }
  
  /**
   * This is a delegate that will block the calling thread until the action
   * reports that it is done or canceled, so execution is transferred to the
   * next task in the group only afterwards
   */
  private static final class BlockingDelegate implements ActionTaskDelegate {
    private volatile boolean _canceled = false;
    /**
     * The count is one, so the first of done or cancel releases await and later calls change
     * nothing.
     */
    private final CountDownLatch _flag = new CountDownLatch(1);

    @Override
    public void done() {
      _flag.countDown();
    }

    @Override
    public void await() {
      try {
        _flag.await();
      } catch (InterruptedException e) {
        // An interrupted wait is reported as cancellation, which ends the enclosing group.
        throw new CancellationException();
      }
    }

    @Override
    public void cancel() {
      // The flag is set before the count-down, under the same lock that isCanceled takes, so a
      // thread released by this cancel always sees isCanceled as true.
      synchronized(this) {
        _canceled = true;
        _flag.countDown();
      }
    }

    @Override
    public synchronized boolean isCanceled() {
      return _canceled;
    }
  }
  
  private static class SimpleActionTask implements Runnable {
    private final OverlayAction _action;
    private final IOverlayView _sender;
    private final OnEventOverlayBinding.Type _event;
    private final OverlayBindingActionService _bindingService;
    private final boolean _forGroup;
    
    SimpleActionTask(final OverlayAction action, final IOverlayView sender, final OnEventOverlayBinding.Type event,
        final OverlayBindingActionService bindingService, final boolean forGroupAction) {
      _bindingService = bindingService;
      _action = action;
      _sender = sender;
      _forGroup = forGroupAction;
      _event = event;
    }
    
    @Override
    public void run() {
      final IOverlayActionTarget target = resolveTarget();
      if (target != null) {
        invokeActionOnTarget(target);
      }
    }
    
    private void invokeActionOnTarget(final IOverlayActionTarget target) {
      // Top-level actions get a non-blocking delegate, so run returns as soon as executeAction
      // does.
      final ActionTaskDelegate delegate = _forGroup ? 
          new BlockingDelegate() : new NonBlockingDelegate();
      target.executeAction(_action, delegate, _event);
      // If the target calls done or cancel inside executeAction, the latch is already open and
      // this returns at once.
      delegate.await();
      
      // Check for cancellation if the delegate knows how to handle it
      if (delegate.isCanceled()) throw new CancellationException();
    }
    
    private IOverlayActionTarget resolveTarget() {
      IOverlayActionTarget result = null;
      // With an explicit target id, the target is looked up in the sender's article. If it is
      // missing or is not an IOverlayActionTarget, the action is skipped silently. Without an id,
      // or without an article, the sender itself is the target if it implements
      // IOverlayActionTarget.
      if (_sender.getArticle() != null && _action.target != null) {
        View maybeTarget = _bindingService.getOverlayById(_sender.getArticle(), _action.target);
        if (maybeTarget instanceof IOverlayActionTarget)
          result = (IOverlayActionTarget)maybeTarget;
      } else if (_sender instanceof IOverlayActionTarget) {
        result = (IOverlayActionTarget)_sender;
      }
      return result;
    }
  }
}
