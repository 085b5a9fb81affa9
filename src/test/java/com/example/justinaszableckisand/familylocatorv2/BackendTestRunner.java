package com.example.justinaszableckisand.familylocatorv2;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.Server;

/**
 * Robolectric runner that starts the replacement server of stubs/server once per JVM, outside the sandbox, and
 * points the app's REST, socket.io and tracking settings at it before the app is created.
 */
public class BackendTestRunner extends RobolectricTestRunner {
    static final Server SERVER;

    static {
        try {
            SERVER = Server.start(0, 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.base.url", SERVER.baseUrl());
        System.setProperty("socket.url", SERVER.socketUrl());
        System.setProperty("tracking.url", SERVER.baseUrl() + "/api/v1/user");
    }

    /** For tests that must inspect server state (public: tests run in the sandbox's class loader). */
    public static Server server() {
        return SERVER;
    }

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The server and this runner stay outside the sandbox, so tests see the one server the app talks to. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(BackendTestRunner.class)
                .doNotAcquirePackage("backend.")
                .build();
    }
}
