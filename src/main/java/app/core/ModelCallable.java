package app.core;

import java.util.concurrent.Callable;

public final class ModelCallable implements Callable {
    private final LoginViewModel loginViewModel;

    public ModelCallable(LoginViewModel loginViewModel) {
        this.loginViewModel = loginViewModel;
    }

    @Override
    public Object call() {
        // The access$800 call runs only when call() is invoked, never at construction.
        return LoginViewModel.access$800(loginViewModel);
    }
}
