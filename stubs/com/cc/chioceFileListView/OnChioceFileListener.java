/* Stand-in for the file chooser view com.cc.chioceFileListView (not served here): a file was chosen. */
package com.cc.chioceFileListView;

import java.io.File;

public interface OnChioceFileListener {
    void onChioceFile(int choice, File file);
}
