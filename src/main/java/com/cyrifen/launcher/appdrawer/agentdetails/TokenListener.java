/*
 * Callbacks, on top of ServiceCallbacks, for reporting token removals, replacements, cursor moves
 * and general changes.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.services.ServiceCallbacks;

public interface TokenListener extends ServiceCallbacks {

    void onTokenRemoved(int position);

    void onTokenReplaced(Token token, Token replaceWith, boolean canAutoFinish);

    void onCursorMoved(int position);

    void notifyChanged();
}
