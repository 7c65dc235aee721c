/*
 * Signs a user in against the login service and routes to MainActivity. When the "authInfo"
 * preferences already hold a non-empty access token, the form is skipped. Otherwise the login
 * button or the password field's Done action runs attemptLogin, which checks the input and posts
 * the username, password and device name through a new Volley queue. A successful response is
 * parsed into the shared Consts.oAuthToken, and the token's JWT claims fill the shared Consts.user
 * before the token is saved and MainActivity opens. A failure only shows one of two error labels
 * under the form.
 */
package com.example.topmobilerepair.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.Models.OAuthToken;
import com.example.topmobilerepair.R;
import com.example.topmobilerepair.Utility.Service;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private TextInputEditText txtUsername;
    private TextInputEditText txtPassword;
    private ProgressDialog progressDialog;
    private final Service service = new Service(this);

    // Views
    private View invalidUserTV;
    private View userNotExistTV;
    /**
     * Editor for the same "authInfo" preferences that onCreate reads; it is handed to
     * Service.saveData after a successful login.
     */
    private SharedPreferences.Editor loginSharedPrefEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences loginSharedPref = getSharedPreferences("authInfo", MODE_PRIVATE);
        loginSharedPrefEditor = loginSharedPref.edit();

        // The empty-string default means a missing key and a stored empty value both fall through
        // to the login form.
        String savedAccessToken = loginSharedPref.getString("AccessToken", "");
        if (!savedAccessToken.isEmpty()) {
            // No login request runs on this path, so Consts.user is rebuilt from the saved token
            // here; the return skips setContentView, so no form is inflated before finish.
            populateUserFromToken(savedAccessToken);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        initUI();
        setListeners();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // finishAffinity closes every activity in this task, so back from the login form
                // leaves the app rather than returning to whatever launched it.
                finishAffinity();
            }
        });
    }

    private void initUI() {
        txtUsername = findViewById(R.id.input_username);
        txtPassword = findViewById(R.id.input_password);

        invalidUserTV = findViewById(R.id.invalid_user_tv);
        userNotExistTV = findViewById(R.id.user_not_exist_tv);

        View parentLayout = findViewById(R.id.parent_layout);
        service.setupKeyboardHide(this, parentLayout);
    }

    private void setListeners() {
        // Login button
        findViewById(R.id.btn_login).setOnClickListener(v -> attemptLogin());

        // IME actions
        txtUsername.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                txtPassword.requestFocus();
                return true;
            }
            return false;
        });

        txtPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
                return true;
            }
            return false;
        });
    }

    private void attemptLogin() {
        hideSoftKeyboard();

        String deviceInfo = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        // Only the username is trimmed; the password is sent exactly as typed, including any
        // spaces.
        String username = txtUsername.getText() != null ? txtUsername.getText().toString().trim() : "";
        String password = txtPassword.getText() != null ? txtPassword.getText().toString() : "";

        // Reset UI messages
        invalidUserTV.setVisibility(View.GONE);
        userNotExistTV.setVisibility(View.GONE);

        // Blank input never reaches the network and shows the invalid-credentials label, not the
        // unknown-user one.
        if (username.isEmpty() || password.isEmpty()) {
            invalidUserTV.setVisibility(View.VISIBLE);
            return;
        }

        // Show progress dialog
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Login_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.message_authenticating));
        progressDialog.show();

        // A new queue is created on every attempt, and stopped once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.start();
        Service.stopWhenDone(requestQueue);

        // The dialog is shown before the request is queued, and both the success and error paths
        // call dismissProgressDialog first.
        JsonObjectRequest jsonObjectRequest = getJsonObjectRequest(username, password, deviceInfo);
        requestQueue.add(jsonObjectRequest);
    }

    private JsonObjectRequest getJsonObjectRequest(String username, String password, String deviceInfo) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("username", username);
            jsonParam.put("password", password);
            jsonParam.put("deviceInfo", deviceInfo);
        } catch (JSONException e) {
            e.getMessage();
        }

        return new JsonObjectRequest(Request.Method.POST, Consts.SERVICE_LOGIN, jsonParam,
                this::handleLoginResponse,
                error -> {
                    // Runs on any Volley failure, whether or not the server answered.
                    dismissProgressDialog();
                    // With no networkResponse, as on a timeout or no connection, status becomes -1
                    // and the invalid-credentials label shows; only an HTTP 401 shows the
                    // user-not-exist label.
                    int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                    if (status == 401) {
                        userNotExistTV.setVisibility(View.VISIBLE);
                    } else {
                        invalidUserTV.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void handleLoginResponse(JSONObject response) {
        dismissProgressDialog();
        Gson gson = new Gson();
        // Gson maps the response fields onto OAuthToken and replaces the shared token; a body with
        // no access-token field still yields an object, and its null getAccessToken leads to the
        // error label.
        Consts.oAuthToken = gson.fromJson(response.toString(), OAuthToken.class);
        if (Consts.oAuthToken != null && Consts.oAuthToken.getAccessToken() != null) {
            // Claims are copied into Consts.user before MainActivity starts, because its onCreate
            // reads the username and role from there.
            populateUserFromToken(Consts.oAuthToken.getAccessToken());
            service.saveData(loginSharedPrefEditor);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            invalidUserTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * JWT.decode only parses the token's payload here; the first usable username and role claims
     * are copied into Consts.user. A token that cannot be decoded still gives an active user with
     * an empty name and ROLE_USER, which MainActivity shows as the work-orders-only layout.
     */
    private void populateUserFromToken(String accessToken) {
        try {
            DecodedJWT decoded = JWT.decode(accessToken);
            String username = firstNonNullClaim(decoded, "username", "preferred_username", "sub");
            String role = firstNonNullClaim(decoded, "role", "roles", "authority", "authorities");

            Consts.user.setUsername(username != null ? username : "");
            Consts.user.setRoleName(role != null ? role : "ROLE_USER");
            Consts.user.setActive(true);
        } catch (Exception e) {
            Consts.user.setUsername("");
            Consts.user.setRoleName("ROLE_USER");
            Consts.user.setActive(true);
            e.getMessage();
        }
    }

    /**
     * Tries each claim name in order and returns the first non-empty string, taking the first
     * element when a claim is a list. For example, with no "role" claim and "roles" equal to
     * ["ROLE_ADMIN","ROLE_POS"], "role" gives nothing, "roles" has no string form, and its list
     * gives "ROLE_ADMIN". Returns null when no name matches.
     */
    private String firstNonNullClaim(DecodedJWT decoded, String... claimNames) {
        for (String name : claimNames) {
            Claim claim = decoded.getClaim(name);
            String value = claim.asString();
            if (value != null && !value.isEmpty()) {
                return value;
            }
            // Try array-valued claims as a fallback
            List<String> values = claim.asList(String.class);
            // An empty list or an empty first element moves on to the next claim name; later
            // elements of the same list are never tried.
            if (values != null && !values.isEmpty() && values.get(0) != null && !values.get(0).isEmpty()) {
                return values.get(0);
            }
        }
        return null;
    }

    private void dismissProgressDialog() {
        // Guarded so that a dialog that was never created, or was already dismissed, is left
        // alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view holds focus, and then there is no window token to
        // hide the keyboard from.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
