/*
 * Holds one player's account state in memory: ids and counters, five life recovery times, item and
 * score lists, the daily quest and world unlock progress. Each recovery time drives one
 * CountdownTimer. Every path that changes those times (the setters, reset, basicInfoCopy, merge
 * and copy) ends in updateLifeTimer, so the timers follow the stored values. merge folds newer
 * data into this object, updating matching items and scores in place and appending new ones.
 * updateUserUnlockWorld does the same for unlock data and restarts the two unlock timers.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.util.CountdownTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 8957114928329432948L;

	private long	id=0;
	private String unique_text_id="";
	private int	gp=0;
	private int open_world_id=0;//解放済のワールドID
	private int clear_level=0; //各ワールドのレベルのクリア状況
	private long	life_recover_time1=0;
	private long	life_recover_time2=0;
	private long	life_recover_time3=0;
	private long	life_recover_time4=0;
	private long	life_recover_time5=0;
	private long    device_id=0;
	private List<UserItem> items;
	private List<UserScore> scores;
	
	private UserDailyQuest dailyQuest;

    private UserUnlockWorldData unlockWorld;

	/**
	 * One timer per life slot: index i follows the value returned by getLife_recover_time(i).
	 */
	private CountdownTimer[] lifeTimer=new CountdownTimer[5];
	private CountdownTimer unlockNextQuestTimer;
	private CountdownTimer unlockDateTimer;
	
	/**
	 * The timers must exist before reset() runs, because reset() ends in updateLifeTimer(), which
	 * calls start or reset on every array element and would fail on a null slot.
	 */
	UserInfo(){
		for (int i = 0; i < lifeTimer.length; i++) {
			lifeTimer[i]=new CountdownTimer();
		}
		unlockNextQuestTimer = new CountdownTimer();
        unlockDateTimer = new CountdownTimer();
		reset();
	}
	
	/**
	 * Clears every field to zero, an empty string, fresh empty lists or null, then resets all five
	 * life timers because every recovery time is now 0. The two unlock timers are left as they
	 * are; resetUnlockTimer clears them.
	 */
	public void reset(){
		id = 0;
		unique_text_id="";
		gp=0;
		open_world_id=0;
		clear_level=0;
		life_recover_time1=0;
		life_recover_time2=0;
		life_recover_time3=0;
		life_recover_time4=0;
		life_recover_time5=0;
		device_id=0;
		
		items = new ArrayList<UserItem>();
		scores = new ArrayList<UserScore>();
		
		dailyQuest=null;
		unlockWorld=null;
		
		updateLifeTimer();
	}
	
	/**
	 * Copies info's basic fields and replaces the list contents with info's element objects. It
	 * builds new quest and unlock objects from info's, but unlike updateUserUnlockWorld it does
	 * not restart the unlock timers. A null argument resets everything.
	 */
	@Deprecated
	public void copy(UserInfo info){
		if(info!=null){
			basicInfoCopy(info);
			items.clear();
			if(info.items.size()!=0){
				items.addAll(info.items);
			}
			
			scores.clear();
			if(info.scores.size()!=0){
				scores.addAll(info.scores);
			}
			dailyQuest = new UserDailyQuest(info.dailyQuest);
			unlockWorld = new UserUnlockWorldData(info.unlockWorld);
			
		}else{
			reset();
		}

	}
	
	/**
	 * Copies only the scalar fields, leaving lists, quest and unlock data alone, then rebuilds the
	 * life timers. A null argument falls back to reset(), which does clear the lists and quest
	 * data.
	 */
	public void basicInfoCopy(UserInfo info){
		if(info!=null){
			id=info.id;
			unique_text_id=info.unique_text_id;
			gp=info.gp;
			open_world_id=info.open_world_id;
			clear_level=info.clear_level;
			life_recover_time1=info.life_recover_time1;
			life_recover_time2=info.life_recover_time2;
			life_recover_time3=info.life_recover_time3;
			life_recover_time4=info.life_recover_time4;
			life_recover_time5=info.life_recover_time5;
			device_id=info.device_id;

			
			updateLifeTimer();
		}else{
			reset();
		}
	}
	
	public void merge(UserInfo newInfo){
		if(newInfo==null){
			return;
		}
		
		basicInfoCopy(newInfo);
		
		// Items are matched by item id with a nested scan. A match is updated in place through
		// UserItem.copy; otherwise the new object itself is appended to this list.
		for (UserItem newItem : newInfo.items) {
			boolean isFind = false;
			for (UserItem myItem : items) {
				if(myItem.getItem_id()==newItem.getItem_id()){
					myItem.copy(newItem);
					isFind = true;
					break;
				}
			}
			if(!isFind){
				items.add(newItem);
			}
		}
		
		// Scores follow the same rule, keyed by stage id. Example: local stages {1,2} and new
		// stages {2,3} leave stage 1 untouched, overwrite stage 2 and append stage 3. If stage 3
		// appears twice in the new list, the first copy is appended and the second then matches it
		// and overwrites it.
		for (UserScore newScore : newInfo.scores) {
			boolean isFind = false;
			for (UserScore myScore : scores) {
				if(myScore.getStage_id()==newScore.getStage_id()){
					myScore.copy(newScore);
					isFind = true;
					break;
				}
			}
			if(!isFind){
				scores.add(newScore);
			}
		}
		
		// A null quest in the new data keeps the current quest instead of clearing it.
		if(newInfo.dailyQuest!=null){
			if(dailyQuest==null){
				dailyQuest=new UserDailyQuest(newInfo.dailyQuest);
			}else{
				dailyQuest.copy(newInfo.dailyQuest);
			}
		}

		updateUserUnlockWorld(newInfo.unlockWorld);
	}

	@Override
	public String toString() {
		return "UserInfo{" +
				"id=" + id +
				", unique_text_id=" + unique_text_id +
				", gp=" + gp +
				", open_world_id=" + open_world_id +
				", clear_level=" + clear_level +
				", life_recover_time1=" + life_recover_time1 +
				", life_recover_time2=" + life_recover_time2 +
				", life_recover_time3=" + life_recover_time3 +
				", life_recover_time4=" + life_recover_time4 +
				", life_recover_time5=" + life_recover_time5 +
				", device_id=" + device_id +
				", items=" + items +
				", scores=" + scores +
				", dailyQuest=" + dailyQuest +
                ", unlockWorld=" + unlockWorld +
				'}';
	}

	public String toStringBasicData(){
		return "UserInfo{" +
				"id=" + id +
				", unique_text_id=" + unique_text_id +
				", gp=" + gp +
				", open_world_id=" + open_world_id +
				", clear_level=" + clear_level +
				", device_id=" + device_id +
				'}';
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getUnique_text_id() {
		return unique_text_id;
	}
	public void setUnique_text_id(String unique_text_id) {
		this.unique_text_id = unique_text_id;
	}
	public int getGp() {
		return gp;
	}
	public void setGp(int gp) {
		this.gp = gp;
	}
	public int getOpen_world_id() {
		return open_world_id;
	}
	public void setOpen_world_id(int open_world_id) {
		this.open_world_id = open_world_id;
	}
	public int getClear_level() {
		return clear_level;
	}
	public void setClear_level(int clear_level) {
		this.clear_level = clear_level;
	}
		
	public long getLife_recover_time1() {
		return life_recover_time1;
	}

	/**
	 * Each single-slot setter rebuilds all five timers, not just its own.
	 */
	public void setLife_recover_time1(long life_recover_time1) {
		this.life_recover_time1 = life_recover_time1;
		updateLifeTimer();
	}

	public long getLife_recover_time2() {
		return life_recover_time2;
	}

	public void setLife_recover_time2(long life_recover_time2) {
		this.life_recover_time2 = life_recover_time2;
		updateLifeTimer();
	}

	public long getLife_recover_time3() {
		return life_recover_time3;
	}

	public void setLife_recover_time3(long life_recover_time3) {
		this.life_recover_time3 = life_recover_time3;
		updateLifeTimer();
	}

	public long getLife_recover_time4() {
		return life_recover_time4;
	}

	public void setLife_recover_time4(long life_recover_time4) {
		this.life_recover_time4 = life_recover_time4;
		updateLifeTimer();
	}

	public long getLife_recover_time5() {
		return life_recover_time5;
	}

	public void setLife_recover_time5(long life_recover_time5) {
		this.life_recover_time5 = life_recover_time5;
		updateLifeTimer();
	}

	public long getDevice_id() {
		return device_id;
	}

	public void setDevice_id(long device_id) {
		this.device_id = device_id;
	}

	public List<UserItem> getItems() {
		return items;
	}
	public void setItems(List<UserItem> items) {
		this.items = items;
	}
	
	public List<UserScore> getScores() {
		return scores;
	}
	public void setScores(List<UserScore> scores) {
		this.scores = scores;
	}
	
	public UserDailyQuest getDailyQuest() {
		return dailyQuest;
	}
	public void setDailyQuest(UserDailyQuest dailyQuest) {
		this.dailyQuest = dailyQuest;
	}
	
	public UserUnlockWorldData getUnlockWorld() {
		return unlockWorld;
	}
	public void setUnlockWorld(UserUnlockWorldData unlockWorld) {
		this.unlockWorld = unlockWorld;
	}

	//Ａｐｉ上のライフ回復時間（life_numは0～4、範囲外は0）
	public long getLife_recover_time(int life_num) {
		switch (life_num) {
			case 0:
				return life_recover_time1;
			case 1:
				return life_recover_time2;
			case 2:
				return life_recover_time3;
			case 3:
				return life_recover_time4;
			case 4:
				return life_recover_time5;
		}
		return 0;
	}
	/**
	 * An index outside 0 to 4 stores nothing, but the timers are still rebuilt.
	 */
	public void setLife_recover_time(int life_num,long life_recover_time) {
		switch (life_num) {
			case 0:
				life_recover_time1=life_recover_time;
				break;
			case 1:
				life_recover_time2=life_recover_time;
				break;
			case 2:
				life_recover_time3=life_recover_time;
				break;
			case 3:
				life_recover_time4=life_recover_time;
				break;
			case 4:
				life_recover_time5=life_recover_time;
				break;
		}
		updateLifeTimer();
	}
	
	/**
	 * Returns the first score whose stage id matches, or null when none does.
	 */
	public UserScore getUserScoreFindByStageId(int stageId){
		for (int i = 0; i < scores.size(); i++) {
			if(scores.get(i).getStage_id()==stageId){
				return scores.get(i);
			}
		}
		return null;
	}
	
	public boolean isDailyQuestExist(){
		return dailyQuest!=null&&dailyQuest.isPlayable();
	}
	
	/**
	 * A nonzero time starts its timer with the value narrowed to int, and a zero time resets the
	 * timer. Example: life_recover_time3 = 120 calls lifeTimer[2].start(120).
	 */
	public void updateLifeTimer(){
		for (int i = 0; i < lifeTimer.length; i++) {
			long time=getLife_recover_time(i);
			if(time!=0){
				lifeTimer[i].start((int)time);
			}else{
				lifeTimer[i].reset();
			}
		}
	}
	
	/**
	 * Advances each timer with update() before asking isFinished(). The count therefore lies
	 * between 0 and 5 and depends on when it is taken.
	 */
	public int getLocalLifeNum(){
		int num=0;
		for (CountdownTimer timer : lifeTimer) {
			timer.update();
			if(timer.isFinished()){
				num++;
			}
		}
		return num;
	}

	/**
	 * A null argument leaves the unlock data and both timers unchanged. Otherwise the data is
	 * copied into the existing object, or into a new one the first time. Each timer then starts
	 * only for a strictly positive time. Example: nextStageTime 30 and restTime 0 start the
	 * next-quest timer with 30 and reset the date timer.
	 */
	public void updateUserUnlockWorld(UserUnlockWorldData data){
		if(data!=null){
			if(unlockWorld==null){
				unlockWorld = new UserUnlockWorldData(data);
			}else{
				unlockWorld.copy(data);
			}
			
			if(unlockWorld.getNextStageTime()>0){
				unlockNextQuestTimer.start(unlockWorld.getNextStageTime());
			}else{
				unlockNextQuestTimer.reset();
			}
			if(unlockWorld.getRestTime()>0){
				unlockDateTimer.start(unlockWorld.getRestTime());
			}else{
				unlockDateTimer.reset();
			}
		}
	}
	
	public CountdownTimer getUnlockNextQuestTimer(){
		return unlockNextQuestTimer;
	}
	
	public CountdownTimer getUnlockDateTimer(){
		return unlockDateTimer;
	}
	
	public void resetUnlockTimer(){
		if(unlockDateTimer !=null) {
			unlockDateTimer.reset();
		}
		if(unlockNextQuestTimer !=null) {
			unlockNextQuestTimer.reset();
		}
	}

}
