// Stand-in for the socketcluster Java client (io.github.sac, not served by the registry): only the members the
// app calls; own code. Speaks the socketcluster wire protocol (handshake, emit with ack, publish, subscribe,
// ping/pong) over nv-websocket-client.
package io.github.sac;

public class ReconnectStrategy {
    private int delay = 3000;
    private int maxAttempts = -1;
    private int attemptsMade;

    public ReconnectStrategy setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public ReconnectStrategy setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    public int getDelay() {
        return delay;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    void processValues() {
        attemptsMade++;
    }

    void setAttemptsMade(int attemptsMade) {
        this.attemptsMade = attemptsMade;
    }

    public boolean areAttemptsComplete() {
        return maxAttempts >= 0 && attemptsMade >= maxAttempts;
    }
}
