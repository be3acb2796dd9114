// Stand-in for com.czt.mp3recorder.MP3Recorder (an MP3 recorder library: the microphone through
// AudioRecord and a native LAME encoder). No microphone and no encoder here: start() creates the
// file and writes one silent MP3 frame, so that an upload of the recording has a body.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
	private File mRecordFile;
	private boolean mIsRecording = false;

	public MP3Recorder(File recordFile) {
		mRecordFile = recordFile;
	}

	public void start() throws IOException {
		if (mIsRecording) {
			return;
		}
		// MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: a 417-byte frame, the rest zeros
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0x44;
		FileOutputStream out = new FileOutputStream(mRecordFile);
		try {
			out.write(frame);
		} finally {
			out.close();
		}
		mIsRecording = true;
	}

	public void stop() {
		mIsRecording = false;
	}

	public boolean isRecording() {
		return mIsRecording;
	}
}
