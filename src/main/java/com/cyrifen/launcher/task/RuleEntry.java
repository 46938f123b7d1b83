package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TypePair;

/**
 * Holds the type pair a TriggerFactory reads: the first gates support, the second picks the
 * trigger.
 */
public class RuleEntry {

  private final TypePair rule;

  public RuleEntry(TypePair rule) {
    this.rule = rule;
  }

  public TypePair getRule() {
    return rule;
  }
}
