/*
 * Hands out a new, independent Signal on each createSignal call.
 */
package hk.gov.zalsavia.HKLandslides.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> Signal<T> createSignal() {
        return new Signal<T>();
    }
}
