/*
 * Runnable bound to a SplashActivity. With caseId 0 it calls routeToUserAgreement, and with any
 * other id it calls routeToLoginMenu.
 */
package com.rentatro.ezpass.activity;

public final class SplashRunnable implements Runnable {
    public final int caseId;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity, int caseId) {
        this.caseId = caseId;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The activity comes from the final field set in the constructor, so a delayed run still
        // targets that same instance.
        SplashActivity splashActivity = this.activity;
        switch (this.caseId) {
            case 0:
                SplashActivity.routeToUserAgreement(splashActivity);
                break;
            default:
                SplashActivity.routeToLoginMenu(splashActivity);
                break;
        }
    }
}
