// Stand-in for the camera P2P SDK's IOCtrlQueue (vendor SDK, not available): a FIFO of IO control
// commands waiting to be sent.
package com.tutk.IOTC;

import java.util.LinkedList;

public class IOCtrlQueue {
    private final LinkedList<IOCtrlSet> queue = new LinkedList<>();

    public synchronized void Enqueue(int type, byte[] buf) {
        queue.addLast(new IOCtrlSet(type, buf));
    }

    public synchronized IOCtrlSet Dequeue() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void removeAll() {
        queue.clear();
    }
}
