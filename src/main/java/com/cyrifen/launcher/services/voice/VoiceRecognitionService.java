package com.cyrifen.launcher.services.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.android.launcher3.LauncherAppState;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.AgentCallbacks;

import java.util.ArrayList;

/**
 * Press-and-hold speech input of the agent editor: one recognition session at a time. The
 * callbacks' wave view listens to the recognizer and passes its events on here; the best result
 * replaces the editor's text.
 */
public class VoiceRecognitionService extends RecognitionListenerAdapter {

    /**
     * The one instance, made on first use and kept for the life of the process.
     */
    private static VoiceRecognitionService instance;

    private final Context context;
    private AgentCallbacks callbacks;
    private SpeechRecognizer recognizer;

    private VoiceRecognitionService(Context context) {
        this.context = context;
    }

    public static synchronized VoiceRecognitionService getInstance() {
        if (instance == null) {
            instance = new VoiceRecognitionService(LauncherAppState.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Starts a session that reports to these callbacks, ending any session still running.
     */
    public void setCallbacks(AgentCallbacks callbacks) {
        // Destroys any recognizer still running first, so at most one session is ever open.
        release();
        this.callbacks = callbacks;
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // The listener is hooked up before listening starts, so no event of the session is missed.
        callbacks.startListening(recognizer, this);
        callbacks.showIdle();
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName()));
    }

    /**
     * Stops listening; what was heard so far still comes back as a result.
     */
    public void stop() {
        // Does nothing between sessions, once finish has released the recognizer.
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    @Override
    public void onResults(Bundle results) {
        // A missing bundle counts as no result, as does an empty list. Only the first and best
        // match is used.
        ArrayList<String> matches = results != null ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
        if (matches == null || matches.isEmpty()) {
            callbacks.onNoResult();
        } else {
            callbacks.getActionPanel().onSelect(matches.get(0));
        }
        // Every result and every error ends the session; the next session needs a new
        // setCallbacks.
        finish();
    }

    /**
     * Hearing nothing counts as no result; any other error fails the session.
     */
    @Override
    public void onError(int error) {
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            callbacks.onNoResult();
        } else {
            callbacks.onFailure();
        }
        finish();
    }

    /**
     * The callbacks stay set after this, so a late stop finds no recognizer and does nothing.
     */
    private void finish() {
        callbacks.showListening();
        release();
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            // Nulled so stop and release do nothing until the next session.
            recognizer = null;
        }
    }
}
