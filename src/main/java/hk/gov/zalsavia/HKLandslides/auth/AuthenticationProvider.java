/*
 * Whether the user is signed in, plus a Boolean signal for changes to that state.
 */
package hk.gov.zalsavia.HKLandslides.auth;

import hk.gov.zalsavia.HKLandslides.signal.Signal;

public interface AuthenticationProvider {
    boolean isAuthenticated();

    Signal<Boolean> getAuthenticationChangedSignal();
}
