/*
 * Immutable holder of a user's name, email, standard and section, with a getter for each. The
 * constructor takes standard before section, unlike the order in the field declaration.
 */
package com.raldelin.angels_parent;

public class User {
    private String name, email, section, standard;

    public User(String name, String email, String standard, String section) {
        this.name = name;
        this.email = email;
        this.standard = standard;
        this.section = section;
    }
    public String getName() {
        return name;
    }
    public String getEmail() {
        return email;
    }
    public String getStandard() {
        return standard;
    }
    public String getSection() {
        return section;
    }

}
