/*
 * Models an automation task as actions plus triggers and runs the actions in two ways. The
 * constructor sorts each action into prerequisite, permission and verifier lists by the interfaces
 * it implements, besides the full list. start, driven by a TriggerListener, first chains the
 * prerequisite CallbackActions through callbacks and then calls runActions. startWithListener
 * queues the complete actions, reports their verification outcomes to a TaskListener, and ends
 * with onTaskChanged. The check methods and toString read the same lists.
 */
package com.cyrifen.launcher.task;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.actions.Action;
import com.cyrifen.launcher.actions.Callback2;
import com.cyrifen.launcher.actions.CallbackAction;
import com.cyrifen.launcher.actions.CheckedAction;
import com.cyrifen.launcher.actions.PermissionAction;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationSuccess;
import com.cyrifen.launcher.trigger.Trigger;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Task {

  public enum Status {
    ACTIVE, INACTIVE, COMPLETED
  }

  /**
   * New tasks start ACTIVE, and TaskRegistry treats ACTIVE as the cue to start an executor.
   */
  private static final Status DEFAULT_STATUS = Status.ACTIVE;

  private final List<Action> actions = new ArrayList<Action>();
  private final List<PermissionAction> completionChecks = new ArrayList<>();
  private final List<CheckedAction> verifiers = new ArrayList<>();
  private final List<CallbackAction> prerequisites = new ArrayList<>();
  private final List<Trigger> triggers;

  private Status status = DEFAULT_STATUS;
  /**
   * Both queues are refilled at each run and drained one entry per callback.
   */
  final LinkedList<Action> actionQueue = new LinkedList<>();
  final LinkedList<CallbackAction> prerequisiteQueue = new LinkedList<>();

  public Task(
      List<Action> actions,
      List<Trigger> triggers) {

    // An action that implements several of these interfaces lands in each matching list. Every
    // action also goes into actions, in its original order.
    for (Action action : actions) {
      if (action instanceof CallbackAction) {
        prerequisites.add((CallbackAction) action);
      }
      if (action instanceof PermissionAction) {
        completionChecks.add((PermissionAction) action);
      }
      if(action instanceof CheckedAction) {
        verifiers.add((CheckedAction) action);
      }
      this.actions.add(action);
    }

    // Unmodifiable view, so callers of getTriggers cannot change it, though later changes to the
    // passed-in list show through.
    this.triggers = Collections.unmodifiableList(triggers);
  }

  public void start(final TriggerListener listener) {

    // Refilled from prerequisites on every start, so entries popped by an earlier run do not
    // shorten this one.
    this.prerequisiteQueue.clear();
    this.prerequisiteQueue.addAll(this.prerequisites);

    if (prerequisiteQueue.isEmpty()) {
      runActions(listener);
    } else {
      runPrerequisites(listener);
    }
  }

  private void runPrerequisites(final TriggerListener listener) {
    // Every prerequisite receives the same Callback2. Its run pops the next prerequisite or, once
    // the queue is empty, calls runActions, so each prerequisite starts only when the previous one
    // calls run.
    this.prerequisiteQueue.pop().execute(new Callback2() {
      @Override
      public void run() {
        if (prerequisiteQueue.isEmpty()) {
          runActions(listener);
        } else {
          prerequisiteQueue.pop().execute(this, listener);
        }
      }
    }, listener);
  }

  /**
   * Gives the listener to every complete action except CallbackActions, which start runs
   * separately as prerequisites. Actions that are not complete are skipped.
   */
  void runActions(final TriggerListener listener) {
    for (final Action action : actions) {
      if(action.isComplete() && !(action instanceof CallbackAction)) {
        action.accept(listener);
      }
    }
  }

  /**
   * push adds at the head, so complete actions run in reverse list order: complete A, B, C run as
   * C, B, A. With none complete, onTaskChanged fires at once.
   */
  public void startWithListener(final TaskListener listener) {
    actionQueue.clear();
    for(Action action : actions) {
      if(action.isComplete()) {
        actionQueue.push(action);
      }
    }
    if(actionQueue.isEmpty()) listener.onTaskChanged(this);
    else runActionQueue(listener);
  }

  public List<Action> getActions() {
    return actions;
  }

  public List<Trigger> getTriggers() {
    return triggers;
  }

  private void runActionQueue(final TaskListener listener) {
    // One TaskCallback drives the whole queue. Errors and successes are reported to the listener,
    // onDone reports nothing, and each outcome then runs advance, which pops the next action with
    // this same callback until the empty queue ends with onTaskChanged.
    actionQueue.pop().accept(new TaskCallback() {

      @Override
      public void onDone() {
        advance();
      }

      @Override
      public void onError(VerificationError error) {
        listener.onVerificationError(error);
        advance();
      }

      @Override
      public void onSuccess(VerificationSuccess verification) {
        listener.onVerificationSuccess(verification);
        advance();
      }

      private void advance() {
        if (actionQueue.isEmpty()) {
          listener.onTaskChanged(Task.this);
        } else {
          actionQueue.pop().accept(this);
        }
      }
    });
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void notifyTriggers(TriggerListener listener) {
    for (Trigger trigger : triggers) {
     trigger.init(listener);
    }
  }

  public void stopTriggers() {
    for (Trigger trigger : triggers) {
      trigger.stop();
    }
  }

  /**
   * True only with at least one complete action and at least one trigger.
   */
  public boolean isRunnable() {
    boolean hasCompletedAction = false;
    boolean hasTriggers =  !triggers.isEmpty();

    for (Action action : actions) {
      if(action.isComplete()) {
        hasCompletedAction = true;
        break;
      }
    }
    return hasCompletedAction && hasTriggers;
  }

  /**
   * True for a task with no triggers.
   */
  public boolean allTriggersSatisfied() {
    for (Trigger trigger : triggers) {
      if(trigger.isUnfulfilled()) return false;
    }
    return true;
  }

  /**
   * True when the task has no PermissionAction.
   */
  public boolean allConditionsMet() {
    for (PermissionAction completionCheck : completionChecks) {
      if(!completionCheck.hasPermissions()) return false;
    }
    return true;
  }

  /**
   * True when the task has no CheckedAction.
   */
  public boolean allVerifiersPassed() {
    for (CheckedAction verifier : verifiers) {
      if(!verifier.isChecked()) return false;
    }
    return true;
  }

  @Override
  public String toString(){
    String actions = describeActions();
    String triggers = describeTriggers();
    // Puts the status between <b> tags, followed by the action block and the trigger block, or by
    // their not-present resource strings.
    return "- Task - <b>" + status + "</b>\n\n    " + actions + "\n    " + triggers;
  }

  private String describeActions(){
    if(actions.isEmpty()) return LauncherAppState.getResources().getString(R.string.api_verification_action_not_present);
    else return describe(LauncherAppState.getResources().getString(R.string.api_verification_action), actions);
  }

  private String describeTriggers(){
    if(triggers.isEmpty()) return LauncherAppState.getResources().getString(R.string.api_verification_trigger_not_present);
    else return describe(LauncherAppState.getResources().getString(R.string.api_verification_trigger), triggers);
  }

  /**
   * Writes one line per entry, numbered from zero: the bold model label, "#", the index, then the
   * entry's toString. For example, two actions give lines #0 and #1.
   */
  private String describe(String model, List<?> list){
    StringBuilder builder = new StringBuilder();
    for(int i = 0; i < list.size(); i++){
      Object object = list.get(i);
      builder.append("<b>").append(model).append(" #").append(String.valueOf(i)).append(": ")
              .append("</b>").append(object.toString()).append("\n");
    }
    return builder.toString();
  }

  /**
   * Callback used by runActionQueue, where each of the three methods moves on to the next queued
   * action.
   */
  public interface TaskCallback {
    void onDone();
    void onError(VerificationError error);
    void onSuccess(VerificationSuccess verification);
  }
}
