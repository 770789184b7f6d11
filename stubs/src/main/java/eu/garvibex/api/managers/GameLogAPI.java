// Stand-in for the host bot's GameLogAPI: game log lines sent as LogMessageEvents.
package eu.garvibex.api.managers;

public class GameLogAPI {
    public final EventBrokerAPI broker;

    public GameLogAPI(EventBrokerAPI broker) {
        this.broker = broker;
    }

    public void log(String line) {
        broker.sendEvent(new LogMessageEvent(line));
    }

    public static class LogMessageEvent {
        public final String message;

        public LogMessageEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
