/*
 * Pairs an ActionKind with the TokenMatcher rule that recognises it; ProviderRegistry reads the
 * rule of each binding to build its matcher list.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TokenMatcher;

public class ActionBinding {

    private final ActionKind action;
    private final TokenMatcher rule;

    public ActionBinding(ActionKind action, TokenMatcher rule) {
        this.action = action;
        this.rule = rule;
    }

    public ActionKind getAction() {
        return action;
    }

    public TokenMatcher getRule() {
        return rule;
    }
}
