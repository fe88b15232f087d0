/*
 * Wraps one File, given at construction and returned by the getter with no other logic.
 */
package com.milaFen.memeMakerGenerator.model;

import java.io.File;

public class Meme {
    private File mFile;

    public Meme(File file){
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
