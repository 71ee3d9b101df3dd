/*
 * Records microphone audio to an MPEG-4/AAC file at outputPath through one shared instance, and
 * tracks loudness while recording. setOutputPath must be called before start. start resets the
 * counters, schedules a sampling task every 50 ms and starts the MediaRecorder. stop records the
 * end time, cancels the timer and releases the recorder. The sampling task turns each peak
 * amplitude into a decibel-like value, averages every 20 samples, and keeps the highest average in
 * maxVolume for getDisplayVolume.
 */
package com.braletia.app.tools.utils;

import android.media.MediaRecorder;

import com.braletia.app.common.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder {
	/**
	 * Decibel values gathered since the last averaging; this is replaced with a new list every 20
	 * samples.
	 */
	ArrayList<Integer> amplitudes = new ArrayList<Integer>();
	private MediaRecorder recorder;
	private String outputPath;
	private long startTime;
	private long stopTime;
	private static VoiceRecorder instance;
	private long sampleCount; /* times called getMaxAmplitude() */
	private int maxVolume = 0;
	Timer timer;

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			instance = new VoiceRecorder();
		}
		return instance;
	}

	public int averageAmplitude(ArrayList<Integer> data) {

		int ave = 0;

		if (data == null || data.size() < 1) {
			return ave;
		}
		int total = 0;
		for (int n : data) {
			total += n;
		}
		// Integer division truncates: 40, 41 and 43 sum to 124 and average 41.
		ave = total / data.size();

		return ave;

	}

	public long getDurationSeconds() {
		// If stop has not run since start, the duration reads 0 instead of going negative; the
		// result is in whole seconds, so 2999 ms gives 2.
		if (stopTime < startTime) {
			stopTime = startTime;
		}
		return (stopTime - startTime) / 1000;
	}

	public int getDisplayVolume() {

		int min = 0;
		int max = 90;
		int range = max - min;
		// The display value is maxVolume grown by 7/90 of itself in integer math: 45 gives 48, and
		// values of 12 or less stay unchanged. maxVolume itself is not changed.
		return maxVolume + maxVolume * 7 / range;

	}

	class SamplingTask extends TimerTask {
		@Override
		public void run() {
			try {
				sampleCount++;
				int amplitude = recorder.getMaxAmplitude();
				// Amplitudes of 0 or 1 are skipped, where log10 would give minus infinity or 0; an
				// amplitude of 1000 becomes 20 × 3 = 60.
				if (amplitude > 1) {
					double rv = 20 * Math.log10(amplitude);
					amplitudes.add((int) rv);
				}
				// At 50 ms per tick, every 20th sample closes a window of about one second.
				if (sampleCount % 20 == 0) {
					int aveAmplitude = averageAmplitude(amplitudes);
					amplitudes = new ArrayList<Integer>();
					if (aveAmplitude > maxVolume) {
						maxVolume = aveAmplitude;
					}
				}
			} catch (Exception e) {

			}
		}
	};

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public void start() {
		timer = new Timer();
		sampleCount = 0;
		maxVolume = 0;
		this.startTime = System.currentTimeMillis();
		// The timer starts before the recorder is built; a tick that finds no usable recorder ends
		// in the task's catch and adds nothing.
		timer.schedule(new SamplingTask(), 50, 50);
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			File voiceDir = new File(ImageConfig.VOICE_DIR);
			// Makes sure the voice directory exists and replaces a plain file of that name; mkdir
			// creates only the last level of the path.
			if (!voiceDir.exists()) {
				voiceDir.mkdir();
			} else {
				if (voiceDir.isFile()) {
					voiceDir.delete();
					voiceDir.mkdir();
				}
			}
			if (!new File(outputPath).exists()) {
				new File(outputPath).createNewFile();
			}
			recorder.setOutputFile(outputPath);

			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {

		try {
			this.stopTime = System.currentTimeMillis();
			if (timer != null) {
				timer.cancel();
			}
			if (recorder != null) {
				try {
					// throws when no audio was captured yet, e.g. right after start
					recorder.stop();
				} finally {
					// Release runs even when stop throws, and the field is cleared so a second
					// stop skips the recorder.
					recorder.release();
					recorder = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
