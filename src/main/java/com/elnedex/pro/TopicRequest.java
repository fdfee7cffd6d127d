package com.elnedex.pro;

// Element type of TopicFlag.topicRequestItem; nothing calls a member of it yet.
public class TopicRequest
{
}
