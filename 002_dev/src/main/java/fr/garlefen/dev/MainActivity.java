/*
 * Subclasses Capacitor's BridgeActivity with an empty body, so all its behaviour is inherited
 * unchanged.
 */
package fr.garlefen.dev;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}
