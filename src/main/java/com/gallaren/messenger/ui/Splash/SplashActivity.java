/*
 * Routes the first screen in two stages: a preference read on the main thread, then a lookup of
 * the stored user off it, whose result LoginViewModel turns into one of three listener callbacks.
 * Each callback opens exactly one screen and finishes this activity, so one launch takes at most
 * one route and Back never returns here.
 */
package com.gallaren.messenger.ui.Splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.gallaren.messenger.ui.Auth.AuthActivity;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;

import app.core.AppPrefs;
import app.core.DialogStateListener;
import app.core.LoginViewModel;
import app.core.MainActivity;
import app.core.ModelCallable;
import app.core.PasswordFingerprintActivity;

/**
 * The launcher. A device that has not registered goes to AuthActivity; a registered one is
 * checked by LoginViewModel, which reports a changed device (registration again), a stored
 * passcode (the unlock screen) or a plain login (the main screen).
 */
public class SplashActivity extends AppCompatActivity implements DialogStateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads as 0, so a fresh install goes to registration without touching the
        // database or the view model.
        if (AppPrefs.settingsPrefs.getInt("appLoginFlag", 0) != 1) {
            open(AuthActivity.class);
            return;
        }
        LoginViewModel viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // The view model reaches this activity only through a weak reference, so a pending check
        // does not keep a destroyed activity alive.
        viewModel.weakView = new WeakReference<DialogStateListener>(this);
        // The stored row is loaded off the main thread; it is the current user, whose phone number
        // and passcode give the key of the check.
        viewModel.disposables.add(Flowable.fromCallable(new ModelCallable(viewModel))
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe(info -> {
                    // The loaded row is kept on the view model, then handed to the device check
                    // that chooses the route.
                    viewModel.userInfo = (UserInfo) info;
                    viewModel.checkUserDevice((UserInfo) info);
                }));
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Finishing removes the splash from the back stack, so each route replaces it.
        finish();
    }

    @Override
    public void onDeviceChanged() {
        open(AuthActivity.class);
    }

    @Override
    public void onPasswordRequired() {
        open(PasswordFingerprintActivity.class);
    }

    @Override
    public void onLoggedIn() {
        open(MainActivity.class);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onOpen() {
    }
}
