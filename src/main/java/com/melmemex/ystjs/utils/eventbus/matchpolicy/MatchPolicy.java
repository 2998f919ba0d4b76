package com.melmemex.ystjs.utils.eventbus.matchpolicy;

import com.melmemex.ystjs.utils.eventbus.EventType;

import java.util.List;

/**
 * 负责从一组事件中找到应该处理的那些子集的匹配策略
 */
public interface MatchPolicy {
    /**
     * 对于指定event找到所有和target中声明的回调函数对应的事件类型
     * 
     * @param eventType 要处理的事件类型
     * @param target 要处理的target目标
     * @return 正确的事件类型
     */
    public List<EventType> findMatchEventTypes(EventType eventType, Object target);
}
