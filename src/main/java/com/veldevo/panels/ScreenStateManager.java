/*
 * Holds a screen's integer state and switches it late: SetState only records a request, and the
 * state changes when ChangeState is called, so reads stay the same until then.
 */
package com.veldevo.panels;

public class ScreenStateManager {
    private GameContext m_GameContext;			//ゲームコンテキスト(ゲーム操作系汎用パラメータ)

    protected int m_nState;						//現在のステート
    protected int m_nNextState;					//次のステート(あらかじめ設定しておき、frame開始時に切り替え)

    //Constructor
    public ScreenStateManager(GameContext context) {
        m_GameContext = context;
        m_nState = 0;
        m_nNextState = -1;

    }

    //ステートの変更予約
    public void SetState(int state)
    {
        m_nNextState = state;
    }

    //ステートの参照
    public int GetState()
    {
        return m_nState;
    }

    //ステートを設定
    public void ChangeState()
    {
        // -1 means no pending request, so -1 can never become a state.
        if( m_nNextState != -1 )
        {
            m_nState = m_nNextState;
            m_nNextState = -1;
        }
    }
}
