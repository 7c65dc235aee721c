/*
 * Mutable holder for a user's name, role and active flag. All three are filled through setters,
 * and the active flag has no getter.
 */
package com.example.topmobilerepair.Models;

/**
 * The signed-in user, filled from the access token by LoginActivity.
 */
public class User {
    private String username;
    private String roleName;
    private boolean active;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
