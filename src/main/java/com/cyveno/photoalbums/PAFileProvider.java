/*
 * FileProvider subclass with no added behaviour, usable under its own class name.
 */
package com.cyveno.photoalbums;

import androidx.core.content.FileProvider;

public class PAFileProvider extends FileProvider {
    public PAFileProvider() {
    }
}
