package cc.elrotia.app;

/**
 * The singleton component implements this, so App is injected from application scope.
 */
public interface App_GeneratedInjector {
    // Injects dependencies into the App instance
    void injectApp(App app);
}
