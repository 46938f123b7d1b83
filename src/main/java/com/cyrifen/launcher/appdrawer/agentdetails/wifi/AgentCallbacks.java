/*
 * Contract for the component that drives speech input for an agent. It takes a mode value, starts
 * a SpeechRecognizer with a recognition listener, and switches among idle, listening, speaking and
 * results states. It also reports no result or failure, hides the recognizer, and exposes the
 * action panel listener, the AgentContext and the current TokenListener.
 */
package com.cyrifen.launcher.appdrawer.agentdetails.wifi;

import android.speech.SpeechRecognizer;

import com.cyrifen.launcher.appdrawer.AppDrawerFragmentCallbacks;
import com.cyrifen.launcher.appdrawer.actionpanel.ActionPopupWindow;
import com.cyrifen.launcher.appdrawer.agentdetails.AgentContext;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;

public interface AgentCallbacks {
    void setMode(int statusWifi);

    void startListening(SpeechRecognizer speechRecognizer, com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter listener);

    void setCallback(Runnable runnable);

    void setListener(AppDrawerFragmentCallbacks.CarouselItem item);

    void showIdle();

    void showListening();

    void showSpeaking();

    void showResults();

    void openAgentList();

    void hideRecognizer();

    void onNoResult();

    void onFailure();

    ActionPopupWindow.OnItemSelectedListener getActionPanel();

    AgentContext getPanel();

    TokenListener getAgent();
}
