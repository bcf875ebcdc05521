package com.obdario.core.parser;

import com.obdario.model.entity.QuestionMessageEntity;
import com.rensavio.android.sdk.net.ErrorItem;

/** Parses what chat messages and chat requests carry. */
public class ChatMessageParser {

    /**
     * The question card of a message body, or the answer of a question / private chat request
     * (errno, content, the card in data). Never null: a body that can't be read gives an entity
     * with errno 404 and the network message.
     */
    public QuestionMessageEntity parseQuestionMessage(String json) {
        QuestionMessageEntity entity = new BlogCacheLoader().parseQuestionMessage(json);
        if (entity == null) {
            entity = new QuestionMessageEntity();
            entity.setErrno(ErrorItem.CODE_NETWORK);
            entity.setContent(ErrorItem.MESSAGE_NETWORK);
        }
        return entity;
    }
}
