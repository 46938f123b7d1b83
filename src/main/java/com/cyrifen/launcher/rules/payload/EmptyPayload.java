package com.cyrifen.launcher.rules.payload;

/**
 * Built for actions that have no payload, e.g. Turn on the lights
 */

public class EmptyPayload implements ActionPayload {
}
