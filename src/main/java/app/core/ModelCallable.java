package app.core;

import java.util.concurrent.Callable;

public final class ModelCallable implements Callable {
    private final LoginViewModel loginViewModel;

    public ModelCallable(LoginViewModel loginViewModel) {
        this.loginViewModel = loginViewModel;
    }

    @Override
    public Object call() {
        // The user row is read only when call() is invoked, never at construction.
        return loginViewModel.loadUserInfo();
    }
}
