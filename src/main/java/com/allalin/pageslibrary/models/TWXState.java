/*
 * Represents one state of a multistate: a media holder sized like its frame, with name, file, full
 * and scale fields. The constructor sets name, file and full to empty strings, hands the holder
 * empty lists for buttons, movies, sounds and web viewers, and then adds background views over its
 * full width and height. Its elevation and number are always 0, and it is always valid.
 */
package com.allalin.pageslibrary.models;

import java.util.ArrayList;
import java.util.Objects;

public final class TWXState extends TWXMediaHolder {

    /*DATA attributes */
    private String name;
    private String file;
    private String full;

    private double scale;

    /*DATA attributes end */

    //CONSTRUCTORS
    public TWXState(String name, double x, double y, double width, double height) {
        super(name, x, y, width, height, false);
        // The name argument goes only to the base; this field starts empty, so getName returns ""
        // until setName is called.
        this.name = "";
        this.file = "";
        this.full = "";
        /* a state starts without any child views */
        super.addButtons(new ArrayList<>());
        super.setMovies(new ArrayList<>());
        super.setSounds(new ArrayList<>());
        super.setWebviewers(new ArrayList<>());
        // Runs after the media lists are set, using the state's own width and height with all
        // three flags true.
        super.addBackgroundViews(this.getWidth(), this.getHeight(), true, true, true);
    }

    @Override
    public int getElevation(TWXMediaHolder parent) {
        return 0;
    } // state elevation is always 0

    /*VALIDATORS */
    public final boolean isValid() {
        return true;
    } // state is always valid

    /*GETTER & SETTER */
    @Override
    public int getNumber() {
        return 0;
    }

    public final void setFile(String file) {
        // A null file throws NullPointerException; because the constructor starts file as "",
        // getUrl never returns null.
        this.file = Objects.requireNonNull(file);
    }

    @Override
    public String getUrl() {
        return file;
    }

    public final String getFull() {
        return full;
    }

    public final void setFull(String full) {
        this.full = full;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public int getContentW(double scaleBy) {
        return this.getWidth(scaleBy);
    }

    @Override
    public int getContentH(double scaleBy) {
        return this.getHeight(scaleBy);
    }
    /*GETTER & SETTER END*/
}
