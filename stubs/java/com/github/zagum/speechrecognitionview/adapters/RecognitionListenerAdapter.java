// Stand-in for Android-SpeechRecognitionView's RecognitionListenerAdapter, which is not served here.
package com.github.zagum.speechrecognitionview.adapters;

import android.os.Bundle;
import android.speech.RecognitionListener;

/**
 * A RecognitionListener whose callbacks do nothing, so subclasses override only what they need.
 */
public class RecognitionListenerAdapter implements RecognitionListener {
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onResults(Bundle results) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
