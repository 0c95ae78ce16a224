package com.obvenor.framework.rxbus;

/**
 * An event on the app bus: an action code (see the dealWithAction handlers) and an optional
 * payload.
 */
public class BusEvent {
    private final int action;
    private final Object object;

    public BusEvent(int action) {
        this(action, null);
    }

    public BusEvent(int action, Object object) {
        this.action = action;
        this.object = object;
    }

    public int getAction() {
        return action;
    }

    public Object getObject() {
        return object;
    }

    /** The payload, by the name some handlers read it. */
    public Object getData() {
        return object;
    }

    @Override
    public String toString() {
        return "BusEvent{action=" + action + ", object=" + object + "}";
    }
}
