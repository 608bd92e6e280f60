package app.util.event;

/**
 * The EventBus message: a type code and the posted data.
 */
public class MessageEvent {
    private final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
