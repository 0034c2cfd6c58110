/*
 * Builds a fixed, ordered catalogue of emoji entries when an instance is constructed. Each entry
 * is made by Emoji.initEmoji from a number, a short key string and a bracketed Chinese label, then
 * appended to one public list. Nothing is loaded or computed: the list content and order are
 * exactly the sequence of add calls in the constructor. Each new EmojiList builds its own separate
 * list, and callers read the emojis field directly once construction has finished.
 */
package cn.caltevel.config;

import cn.caltevel.entity.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no behaviour beyond its constructor; all of its data sits in the public field below and is
 * ready as soon as new EmojiList() returns.
 */
public class EmojiList {
	/**
	 * Declared as List<Emoji> but created from the raw ArrayList type, which compiles with an
	 * unchecked warning. The declared type still limits add() to Emoji values. The field is public
	 * and mutable, so any holder can reorder or change the list after construction.
	 */
	public List<Emoji> emojis = new ArrayList();
	
	/**
	 * Fills the list in one pass of 147 add calls: 140 ordinary entries and 7 identical [删除]
	 * entries. Each [删除] entry follows a run of exactly 20 others, so it sits at every index i
	 * where i % 21 == 20. With 7 runs of 21, the size is 7 × 21 = 147.
	 */
	public EmojiList(){
		// Every call passes its arguments in the same positional order: number, key, bracketed
		// label. A new entry must keep that order because all three are plain values with no names
		// attached.
		this.emojis.add(Emoji.initEmoji(2130837811,"f02d","[微笑]"));
		this.emojis.add(Emoji.initEmoji(2130837828,"f04a","[撇嘴]"));
		this.emojis.add(Emoji.initEmoji(2130837807,"f01j","[色]"));
		this.emojis.add(Emoji.initEmoji(2130837831,"f04d","[发呆]"));
		this.emojis.add(Emoji.initEmoji(2130837809,"f02b","[得意]"));
		this.emojis.add(Emoji.initEmoji(2130837797,"f00j","[流泪]"));
		this.emojis.add(Emoji.initEmoji(2130837808,"f02a","[害羞]"));
		this.emojis.add(Emoji.initEmoji(2130837894,"f10g","[闭嘴]"));
		this.emojis.add(Emoji.initEmoji(2130837823,"f03f","[睡]"));
		this.emojis.add(Emoji.initEmoji(2130837798,"f01a","[大哭]"));
		this.emojis.add(Emoji.initEmoji(2130837813,"f02f","[尴尬]"));
		this.emojis.add(Emoji.initEmoji(2130837812,"f02e","[发怒]"));
		this.emojis.add(Emoji.initEmoji(2130837789,"f00b","[调皮]"));
		this.emojis.add(Emoji.initEmoji(2130837788,"f00a","[呲牙]"));
		this.emojis.add(Emoji.initEmoji(2130837821,"f03d","[惊讶]"));
		this.emojis.add(Emoji.initEmoji(2130837820,"f03c","[难过]"));
		this.emojis.add(Emoji.initEmoji(2130837800,"f01c","[酷]"));
		this.emojis.add(Emoji.initEmoji(2130837815,"f02h","[冷汗]"));
		this.emojis.add(Emoji.initEmoji(2130837801,"f01d","[抓狂]"));
		this.emojis.add(Emoji.initEmoji(2130837810,"f02c","[吐]"));
		// The first [删除] entry, with key emotion_del_down, is the 21st add and lands at index 20.
		// Its three values are repeated unchanged at each later [删除] line.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837791,"f00d","[偷笑]"));
		this.emojis.add(Emoji.initEmoji(2130837806,"f01i","[可爱]"));
		this.emojis.add(Emoji.initEmoji(2130837818,"f03a","[白眼]"));
		this.emojis.add(Emoji.initEmoji(2130837819,"f03b","[傲慢]"));
		this.emojis.add(Emoji.initEmoji(2130837869,"f08b","[饥饿]"));
		this.emojis.add(Emoji.initEmoji(2130837870,"f08c","[困]"));
		this.emojis.add(Emoji.initEmoji(2130837814,"f02g","[惊恐]"));
		this.emojis.add(Emoji.initEmoji(2130837790,"f00c","[流汗]"));
		this.emojis.add(Emoji.initEmoji(2130837825,"f03h","[憨笑]"));
		this.emojis.add(Emoji.initEmoji(2130837838,"f05a","[大兵]"));
		this.emojis.add(Emoji.initEmoji(2130837830,"f04c","[奋斗]"));
		this.emojis.add(Emoji.initEmoji(2130837871,"f08d","[咒骂]"));
		this.emojis.add(Emoji.initEmoji(2130837822,"f03e","[疑问]"));
		this.emojis.add(Emoji.initEmoji(2130837799,"f01b","[嘘]"));
		this.emojis.add(Emoji.initEmoji(2130837837,"f04j","[晕]"));
		this.emojis.add(Emoji.initEmoji(2130837801,"f01d","[折磨]"));
		this.emojis.add(Emoji.initEmoji(2130837827,"f03j","[衰]"));
		this.emojis.add(Emoji.initEmoji(2130837866,"f07i","[骷髅]"));
		this.emojis.add(Emoji.initEmoji(2130837793,"f00f","[敲打]"));
		this.emojis.add(Emoji.initEmoji(2130837792,"f00e","[再见]"));
		// The second [删除] entry lands at index 41 (2 × 21 − 1). Inserting or removing any entry
		// above this line moves this entry and every later [删除] entry off the 21-step stride.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837794,"f00g","[擦汗]"));
		this.emojis.add(Emoji.initEmoji(2130837873,"f08f","[抠鼻]"));
		this.emojis.add(Emoji.initEmoji(2130837874,"f08g","[鼓掌]"));
		this.emojis.add(Emoji.initEmoji(2130837875,"f08h","[糗大了]"));
		this.emojis.add(Emoji.initEmoji(2130837834,"f04g","[坏笑]"));
		this.emojis.add(Emoji.initEmoji(2130837876,"f08i","[左哼哼]"));
		this.emojis.add(Emoji.initEmoji(2130837832,"f04e","[右哼哼]"));
		this.emojis.add(Emoji.initEmoji(2130837877,"f08j","[哈欠]"));
		this.emojis.add(Emoji.initEmoji(2130837836,"f04i","[鄙视]"));
		this.emojis.add(Emoji.initEmoji(2130837802,"f01e","[委屈]"));
		this.emojis.add(Emoji.initEmoji(2130837878,"f09a","[快哭了]"));
		this.emojis.add(Emoji.initEmoji(2130837829,"f04b","[阴险]"));
		this.emojis.add(Emoji.initEmoji(2130837824,"f03g","[亲亲]"));
		this.emojis.add(Emoji.initEmoji(2130837879,"f09b","[吓]"));
		this.emojis.add(Emoji.initEmoji(2130837839,"f05b","[可怜]"));
		this.emojis.add(Emoji.initEmoji(2130837805,"f01h","[菜刀]"));
		this.emojis.add(Emoji.initEmoji(2130837848,"f06a","[西瓜]"));
		this.emojis.add(Emoji.initEmoji(2130837849,"f06b","[啤酒]"));
		this.emojis.add(Emoji.initEmoji(2130837880,"f09c","[篮球]"));
		this.emojis.add(Emoji.initEmoji(2130837881,"f09d","[乒乓]"));
		// The third [删除] entry is at index 62, after the third run of 20.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837854,"f06g","[咖啡]"));
		this.emojis.add(Emoji.initEmoji(2130837846,"f05i","[饭]"));
		this.emojis.add(Emoji.initEmoji(2130837795,"f00h","[猪头]"));
		this.emojis.add(Emoji.initEmoji(2130837796,"f00i","[玫瑰]"));
		this.emojis.add(Emoji.initEmoji(2130837845,"f05h","[凋谢]"));
		this.emojis.add(Emoji.initEmoji(2130837817,"f02j","[示爱]"));
		this.emojis.add(Emoji.initEmoji(2130837816,"f02i","[爱心]"));
		this.emojis.add(Emoji.initEmoji(2130837862,"f07e","[心碎]"));
		this.emojis.add(Emoji.initEmoji(2130837847,"f05j","[蛋糕]"));
		this.emojis.add(Emoji.initEmoji(2130837868,"f08a","[闪电]"));
		this.emojis.add(Emoji.initEmoji(2130837804,"f01g","[炸弹]"));
		this.emojis.add(Emoji.initEmoji(2130837858,"f07a","[刀]"));
		this.emojis.add(Emoji.initEmoji(2130837865,"f07h","[足球]"));
		this.emojis.add(Emoji.initEmoji(2130837850,"f06c","[瓢虫]"));
		this.emojis.add(Emoji.initEmoji(2130837803,"f01f","[便便]"));
		this.emojis.add(Emoji.initEmoji(2130837856,"f06i","[月亮]"));
		this.emojis.add(Emoji.initEmoji(2130837863,"f07f","[太阳]"));
		this.emojis.add(Emoji.initEmoji(2130837864,"f07g","[礼物]"));
		this.emojis.add(Emoji.initEmoji(2130837833,"f04f","[拥抱]"));
		this.emojis.add(Emoji.initEmoji(2130837840,"f05c","[强]"));
		// The fourth [删除] entry is at index 83. An insertion in the run above it would push it to
		// 84.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837841,"f05d","[弱]"));
		this.emojis.add(Emoji.initEmoji(2130837842,"f05e","[握手]"));
		this.emojis.add(Emoji.initEmoji(2130837843,"f05f","[胜利]"));
		this.emojis.add(Emoji.initEmoji(2130837844,"f05g","[抱拳]"));
		this.emojis.add(Emoji.initEmoji(2130837851,"f06d","[勾引]"));
		this.emojis.add(Emoji.initEmoji(2130837861,"f07d","[拳头]"));
		this.emojis.add(Emoji.initEmoji(2130837860,"f07c","[差劲]"));
		this.emojis.add(Emoji.initEmoji(2130837853,"f06f","[爱你]"));
		// Labels are not all Chinese: [NO], [OK] and [k歌] contain ASCII letters, so code that
		// compares labels must match them exactly as written here.
		this.emojis.add(Emoji.initEmoji(2130837882,"f09e","[NO]"));
		this.emojis.add(Emoji.initEmoji(2130837852,"f06e","[OK]"));
		this.emojis.add(Emoji.initEmoji(2130837826,"f03i","[爱情]"));
		this.emojis.add(Emoji.initEmoji(2130837835,"f04h","[飞吻]"));
		this.emojis.add(Emoji.initEmoji(2130837883,"f09f","[跳跳]"));
		this.emojis.add(Emoji.initEmoji(2130837859,"f07b","[发抖]"));
		this.emojis.add(Emoji.initEmoji(2130837884,"f09g","[怄火]"));
		this.emojis.add(Emoji.initEmoji(2130837885,"f09h","[转圈]"));
		this.emojis.add(Emoji.initEmoji(2130837886,"f09i","[磕头]"));
		this.emojis.add(Emoji.initEmoji(2130837887,"f09j","[回头]"));
		this.emojis.add(Emoji.initEmoji(2130837888,"f10a","[跳绳]"));
		this.emojis.add(Emoji.initEmoji(2130837867,"f07j","[挥手]"));
		// The fifth [删除] entry is at index 104.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837889,"f10b","[激动]"));
		this.emojis.add(Emoji.initEmoji(2130837890,"f10c","[街舞]"));
		this.emojis.add(Emoji.initEmoji(2130837891,"f10d","[献吻]"));
		this.emojis.add(Emoji.initEmoji(2130837892,"f10e","[左太极]"));
		this.emojis.add(Emoji.initEmoji(2130837893,"f10f","[右太极]"));
		this.emojis.add(Emoji.initEmoji(2130837896,"f10i","[双喜]"));
		this.emojis.add(Emoji.initEmoji(2130837897,"f10j","[鞭炮]"));
		this.emojis.add(Emoji.initEmoji(2130837898,"f11a","[灯笼]"));
		this.emojis.add(Emoji.initEmoji(2130837899,"f11b","[发财]"));
		this.emojis.add(Emoji.initEmoji(2130837900,"f11c","[k歌]"));
		this.emojis.add(Emoji.initEmoji(2130837901,"f11d","[购物]"));
		this.emojis.add(Emoji.initEmoji(2130837902,"f11e","[邮件]"));
		this.emojis.add(Emoji.initEmoji(2130837903,"f11f","[帅]"));
		this.emojis.add(Emoji.initEmoji(2130837904,"f11g","[喝彩]"));
		this.emojis.add(Emoji.initEmoji(2130837905,"f11h","[祈祷]"));
		this.emojis.add(Emoji.initEmoji(2130837906,"f11i","[爆筋]"));
		this.emojis.add(Emoji.initEmoji(2130837907,"f11j","[棒棒糖]"));
		this.emojis.add(Emoji.initEmoji(2130837908,"f12a","[喝奶]"));
		this.emojis.add(Emoji.initEmoji(2130837909,"f12b","[下面]"));
		this.emojis.add(Emoji.initEmoji(2130837910,"f12c","[香蕉]"));
		// The sixth [删除] entry is at index 125.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		this.emojis.add(Emoji.initEmoji(2130837911,"f12d","[飞机]"));
		this.emojis.add(Emoji.initEmoji(2130837912,"f12e","[开车]"));
		this.emojis.add(Emoji.initEmoji(2130837913,"f12f","[高铁左车头]"));
		this.emojis.add(Emoji.initEmoji(2130837914,"f12g","[车厢]"));
		this.emojis.add(Emoji.initEmoji(2130837915,"f12h","[高铁右车头]"));
		this.emojis.add(Emoji.initEmoji(2130837916,"f12i","[多云]"));
		this.emojis.add(Emoji.initEmoji(2130837917,"f12j","[下雨]"));
		this.emojis.add(Emoji.initEmoji(2130837918,"f13a","[钞票]"));
		this.emojis.add(Emoji.initEmoji(2130837919,"f13b","[熊猫]"));
		this.emojis.add(Emoji.initEmoji(2130837920,"f13c","[灯泡]"));
		this.emojis.add(Emoji.initEmoji(2130837921,"f13d","[风车]"));
		this.emojis.add(Emoji.initEmoji(2130837922,"f13e","[闹钟]"));
		this.emojis.add(Emoji.initEmoji(2130837923,"f13f","[打伞]"));
		this.emojis.add(Emoji.initEmoji(2130837924,"f13g","[彩球]"));
		this.emojis.add(Emoji.initEmoji(2130837925,"f13h","[钻戒]"));
		this.emojis.add(Emoji.initEmoji(2130837926,"f13i","[沙发]"));
		this.emojis.add(Emoji.initEmoji(2130837927,"f13j","[纸巾]"));
		this.emojis.add(Emoji.initEmoji(2130837928,"f14a","[药]"));
		this.emojis.add(Emoji.initEmoji(2130837929,"f14b","[手枪]"));
		this.emojis.add(Emoji.initEmoji(2130837930,"f14c","[青蛙]"));
		// The seventh and last entry is at index 146, so the list ends with a [删除] entry rather
		// than an ordinary one.
		this.emojis.add(Emoji.initEmoji(2130837785,"emotion_del_down","[删除]"));
		
	}

}
