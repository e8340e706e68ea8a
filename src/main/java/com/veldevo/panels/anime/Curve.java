/*
 * Holds one animated property as an array of per-frame samples and looks values up by frame number
 * or by time. The samples come either from a float array or from a raw file of 4-byte floats. FPS,
 * ValMul and RepeatType_2 are public fields set after construction; ValMul defaults to 0, so every
 * lookup returns 0 until it is assigned.
 */
package com.veldevo.panels.anime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** カーブクラス
 * 事前にカーブの値配列を定義し、各スプライトのカーブ種別のカーブとして設定する
 */
public class Curve{
	private float[] _data;
	public RepeatType RepeatType_2;
	public CurveType CurveType;
	public String Comment;
	public String Name;
	public int FPS;
	public float MaxLimit;
	public float MinLimit;
	public float ValMul;
	
	  /** カーブの長さを取得
	  */
	  public int Length(){ return _data.length; }


	  /** カーブのコンストラクタ
	   */
	  public Curve(CurveType type, String name, float maxLimit, float minLimit, float[] data)
	  {
	      _data = null;
	      this.CurveType = type;
	      _data = data;
	      this.Name=name;
	      this.MaxLimit = maxLimit;
	      this.MinLimit = minLimit;
	  }

	/** カーブのコンストラクタ
	 * rawファイルからカーブを生成します
	 */
	public Curve(CurveType type, String name, float maxLimit, float minLimit, String rawPath){
		_data = null;
		this.CurveType = type;
		this.Name=name;
		this.MaxLimit = maxLimit;
		this.MinLimit = minLimit;

		List<byte[]> byteBufList = new ArrayList<byte[]>();
		BufferedInputStream bis = null;
		int totalLength = 0;

		try {
			File rawFile = new File(rawPath);
			bis = new BufferedInputStream(new FileInputStream(rawFile));

			while(true){
				// The size of each chunk is whatever available() reports, and reading stops once
				// it reports 0.
				int length = bis.available();
				if(length <= 0){
					break;
				}
				totalLength += length;

				byte[] buf = new byte[length];
				bis.read(buf);
				byteBufList.add(buf);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}finally{
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Integer division drops any trailing bytes that do not make a whole float.
		_data = new float[totalLength / 4];
		int idx = 0;
		for(byte[] buf : byteBufList){
			// Each float is read from four bytes in ByteBuffer's default big-endian order. Read
			// errors are rethrown as unchecked exceptions.
			ByteBuffer bb = ByteBuffer.wrap(buf);
			for(int i = bb.position(); i < (bb.capacity() / 4); i++){
				_data[idx++] = bb.getFloat();
			}
		}
	}

	  /** カーブから値を取得
	  * @param frameNo フレーム番号
	  * @return 値
	  */
	public float GetValueByFrame(int frameNo)
	{
		// Negative frames clamp to the first sample.
		if (frameNo < 0) {
			frameNo = 0;
		} else if (frameNo >= _data.length
				&& this.RepeatType_2 == RepeatType.Once) {
			frameNo = _data.length - 1;
		} else if (frameNo >= _data.length
				&& this.RepeatType_2 == RepeatType.Loop) {
			// Loop wraps around: with 10 samples, frame 23 reads index 3.
			frameNo = frameNo % _data.length;
		} else if (frameNo >= _data.length
				&& this.RepeatType_2 == RepeatType.Reverse) {
			if (_data.length > 1) {
				// Reverse ping-pongs over a period of length-1 frames, and odd periods run
				// backwards. With 5 samples, frame 6 gives n=1 and a remainder of 2, so it reads
				// index 2; frame 4 reads the last index, 4.
				int n = frameNo / (_data.length - 1);
				frameNo = frameNo % (_data.length - 1);
				if (n % 2 != 0) {
					frameNo = _data.length - 1 - frameNo;
				}
			} else {
				// A single sample reads index 0 every time, which also avoids dividing by zero.
				frameNo = 0;
			}
		}
		return _data[frameNo] * ValMul;

	}

	public float GetValueByTime(float seconds ){
		// Rounds to the nearest frame: 0.52 s at 30 FPS gives 15.6 + 0.5, which truncates to 16.
		int frameNo = (int)(seconds * FPS + 0.5);
		return GetValueByFrame(frameNo);
	}
}
