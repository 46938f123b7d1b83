/*
 * Static helpers that summarise a Task for verification: warnings from actions and triggers with
 * verification enabled, the API types of all of them, and the combined verification errors. Each
 * call builds a new collection. The sets collapse equal entries, while the error list keeps
 * actions before triggers and may repeat entries.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.actions.Action;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder;
import com.cyrifen.launcher.trigger.Trigger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskUtils {

  /**
   * Only parts with verification enabled contribute. For example, two such actions that report the
   * same warning yield it once.
   */
  public static Set<VerificationWarning> getRequiredPermissions(Task task) {
    Set<VerificationWarning> result = new HashSet<>();
    for(Action action : task.getActions()){
      //add warnings of actions with verification enabled
      if(action.isVerificationEnabled()) result.addAll(action.getWarnings());
    }
    for(Trigger trigger : task.getTriggers()){
      //add warnings of triggers with verification enabled
      if(trigger.isVerificationEnabled()) result.addAll(trigger.getWarnings());
    }
    return result;
  }

  /**
   * Ignores the verification flag. A task whose actions and triggers all share one type returns a
   * set with a single element.
   */
  public static Set<ApiType> getRequiredTypes(Task task) {
    Set<ApiType> result = new HashSet<>();
    for(Action action : task.getActions()){
      //add types for all actions
      result.add(action.getApiType());
    }
    for(Trigger trigger : task.getTriggers()){
      //add types for all triggers
      result.add(trigger.getApiType());
    }
    return result;
  }

  /**
   * A task with neither actions nor triggers yields exactly two errors: the action-not-found error
   * first, then the trigger-not-found error.
   */
  public static List<VerificationError> getVerificationErrors(Task task) {
   final List<VerificationError> errors = new ArrayList<>();
    addActionErrors(task, errors);
    addTriggerErrors(task, errors);
    return errors;
  }

  private static void addActionErrors(Task task, List<VerificationError> errors) {
    List<Action> actions = task.getActions();
    // An empty action list becomes one ACTION-category error rather than none, so a task without
    // actions never comes back error-free.
    if(actions.isEmpty()) {
      errors.add(new VerificationError(
              R.string.verification_error_action_title,
              R.string.verification_error_action_not_found,
              VerificationErrorBinder.ErrorCategory.ACTION));
    } else {
      for(Action action : actions) {
        errors.addAll(action.getVerifications());
      }
    }
  }

  private static void addTriggerErrors(Task task, List<VerificationError> errors) {
    List<Trigger> triggers = task.getTriggers();
    // Applies the same rule to triggers, using the TRIGGER category.
    if(triggers.isEmpty()) {
      errors.add(new VerificationError(
              R.string.verification_error_trigger_title,
              R.string.verification_error_trigger_not_found,
              VerificationErrorBinder.ErrorCategory.TRIGGER));
    } else {
      for(Trigger trigger : triggers) {
        errors.addAll(trigger.getVerifications());
      }
    }
  }

}
