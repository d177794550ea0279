/*
 * Holds a string id, a title and an integer point value, set by the constructor and changed only
 * through the plain setters.
 */
package com.miriria.rudras.Model.Survey;

public class QSum {
    private String id;
    private String titleName;
    /**
     * Stored as an int, unlike the text counts in the other models, so callers can add it up
     * without parsing.
     */
    private int points;

    public QSum(String id, String titleName, int points) {
        this.id = id;
        this.titleName = titleName;
        this.points = points;
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
