package cn.callevia.knowledge;

/**
 * The "know" tab of MainActivity: the knowledge home that KnowledgeActivity already shows.
 */
public class AllKnowledgeActivity extends cn.callevia.music_bt.KnowledgeActivity {
}
