/*
 * Posts the Load's builder as collected, with no style of its own.
 */
package com.zalrario.pugnotification.notification;

/**
 * Plain title/message notification.
 */
public class Simple {
    private final Load load;

    Simple(Load load) {
        this.load = load;
    }

    public void build() {
        load.notifyNow();
    }
}
