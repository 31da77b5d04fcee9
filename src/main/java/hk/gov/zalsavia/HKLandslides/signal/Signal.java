package hk.gov.zalsavia.HKLandslides.signal;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of handlers that each receive every dispatched value, on the dispatching thread.
 */
public class Signal<T> {
    private final CopyOnWriteArrayList<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();

    public void add(Handler<T> handler) {
        _handlers.addIfAbsent(handler);
    }

    public void remove(Handler<T> handler) {
        _handlers.remove(handler);
    }

    public void dispatch(T data) {
        for (Handler<T> handler : _handlers) {
            handler.onDispatch(data);
        }
    }

    public interface Handler<T> {
        void onDispatch(T data);
    }
}
