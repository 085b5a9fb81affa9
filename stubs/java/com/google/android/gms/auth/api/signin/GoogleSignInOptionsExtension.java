// Stand-in for Play services Auth (GoogleSignInOptionsExtension): extra access a sign-in asks for (FitnessOptions is one).
package com.google.android.gms.auth.api.signin;

public interface GoogleSignInOptionsExtension {
}
