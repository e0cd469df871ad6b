/*
 * Callback that receives a chosen file path, which NewYgoxiazai extracts.
 */
package com.selnevo.wonderful.ui;

interface OnChoiceFile {
	
	void onChoice(String path);

}
